package app.api;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A small modal spinner shown while the screen waits for the server. */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setContentView(new ProgressBar(context));
    }
}

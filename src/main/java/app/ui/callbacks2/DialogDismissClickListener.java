/*
 * Click listener that dismisses the dialog it was built with on the payment screen.
 */
package app.ui.callbacks2;

import android.app.Dialog;
import android.view.View;

import com.eldetix.app.ui.m3.AddPayActivity;

public class DialogDismissClickListener implements View.OnClickListener {
    public final AddPayActivity activity;
    public final Dialog dialog;

    public DialogDismissClickListener(AddPayActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // dismiss() rather than cancel(), so no cancel listener runs.
        dialog.dismiss();
    }
}

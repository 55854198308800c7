package app.ui.callbacks;

import android.app.Dialog;
import android.view.View;

import com.eldetix.app.common.AppManager;
import com.eldetix.app.ui.m1.ControlYunActivity;

/**
 * Dialog button that closes the dialog, then finishes the current activity through AppManager.
 */
public class ControlYunExitListener implements View.OnClickListener {
    public final ControlYunActivity activity;
    public final Dialog dialog;

    public ControlYunExitListener(ControlYunActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        AppManager.getInstance().finishCurrentActivity();
    }
}

package app.ui.callbacks;

import android.app.Dialog;
import android.view.View;

import com.eldetix.app.ui.m1.ControlYunActivity;

/**
 * Dialog button that closes the dialog before calling openControlActivity on the same activity.
 */
public class ControlYunDialogConfirmListener implements View.OnClickListener {
    public final ControlYunActivity activity;
    public final Dialog dialog;

    public ControlYunDialogConfirmListener(ControlYunActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        ControlYunActivity.openControlActivity(this.activity);
    }
}

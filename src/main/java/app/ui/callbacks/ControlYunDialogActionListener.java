package app.ui.callbacks;

import android.app.Dialog;
import android.view.View;

import com.eldetix.app.ui.m1.ControlYunActivity;

/**
 * Dialog button that closes the dialog, then calls requestOverlayPermission for the same activity.
 */
public class ControlYunDialogActionListener implements View.OnClickListener {
    public final ControlYunActivity activity;
    public final Dialog dialog;

    public ControlYunDialogActionListener(ControlYunActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        ControlYunActivity.requestOverlayPermission(this.activity);
    }
}

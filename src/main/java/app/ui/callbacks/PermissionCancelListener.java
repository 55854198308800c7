package app.ui.callbacks;

import android.app.Dialog;
import android.view.View;

import com.eldetix.app.ui.m1.ControlYunActivity;

/** Cancel in the overlay-permission dialog: closes it and leaves the screen as it is. */
public class PermissionCancelListener implements View.OnClickListener {
    public final ControlYunActivity activity;
    public final Dialog dialog;

    public PermissionCancelListener(ControlYunActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

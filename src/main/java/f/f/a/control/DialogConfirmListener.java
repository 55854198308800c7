/*
 * Confirm button handler for a dialog: it closes the dialog first, then opens the overlay settings
 * through the activity's static helper.
 */
package f.f.a.control;

import android.app.Dialog;
import android.view.View;

import com.eldetix.app.sdkailayun.ControlAiLaYunActivity;

public class DialogConfirmListener implements View.OnClickListener {

    public final ControlAiLaYunActivity activity;
    public final Dialog dialog;

    public DialogConfirmListener(ControlAiLaYunActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ControlAiLaYunActivity.openOverlaySettings(activity);
    }
}

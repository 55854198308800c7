/*
 * Click handler for a close-account dialog's cancel button: it only dismisses the dialog and sends
 * no request, leaving the account as it is.
 */
package app.client.core.ui.callbacks2;

import android.app.Dialog;
import android.view.View;

import com.eldetix.app.ui.m3.CloseAccountActivity;

public class CancelClickListener implements View.OnClickListener {
    public final CloseAccountActivity activity;
    public final Dialog dialog;

    public CancelClickListener(CloseAccountActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

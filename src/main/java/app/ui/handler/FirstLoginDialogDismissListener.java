/*
 * Click listener for a first-login dialog: any click on the attached view dismisses the Dialog
 * given at construction.
 */
package app.ui.handler;

import android.app.Dialog;
import android.view.View;

import com.eldetix.app.ui.IsFirstLoginActivity;

/**
 * 点击后关闭弹框。
 */
public class FirstLoginDialogDismissListener implements View.OnClickListener {

    public final IsFirstLoginActivity activity;
    public final Dialog dialog;

    public FirstLoginDialogDismissListener(IsFirstLoginActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

/*
 * Dismisses the PopupWindow given at construction on any click of its view, with the same effect
 * as UpPopupCancelListener, including firing the popup's dismiss listener.
 */
package app.ui.callbacks2;

import android.view.View;
import android.widget.PopupWindow;

import com.eldetix.app.ui.m3.AddYunPhoneUpActivity;

public class UpPopupDismissClickListener implements View.OnClickListener {
    public final AddYunPhoneUpActivity activity;
    public final PopupWindow popupWindow;

    public UpPopupDismissClickListener(AddYunPhoneUpActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
    }
}

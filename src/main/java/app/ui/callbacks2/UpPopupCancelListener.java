/*
 * Closes the PopupWindow supplied at construction when its view is clicked, and dismissal in turn
 * fires that popup's own dismiss listener.
 */
package app.ui.callbacks2;

import android.view.View;
import android.widget.PopupWindow;

import com.eldetix.app.ui.m3.AddYunPhoneUpActivity;

public class UpPopupCancelListener implements View.OnClickListener {
    public final AddYunPhoneUpActivity activity;
    public final PopupWindow popupWindow;

    public UpPopupCancelListener(AddYunPhoneUpActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
    }
}

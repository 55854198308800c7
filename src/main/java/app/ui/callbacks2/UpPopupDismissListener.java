/*
 * Resets the upgrade activity's window alpha to 1f whenever the popup this listener is registered
 * on is dismissed.
 */
package app.ui.callbacks2;

import android.widget.PopupWindow;

import com.eldetix.app.ui.m3.AddYunPhoneUpActivity;

public class UpPopupDismissListener implements PopupWindow.OnDismissListener {
    public final AddYunPhoneUpActivity activity;

    public UpPopupDismissListener(AddYunPhoneUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setWindowAlpha(1f);
    }
}

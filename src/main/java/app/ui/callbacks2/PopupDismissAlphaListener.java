/*
 * When a popup of the code-add screen closes, sets the activity's window alpha back to 1, full
 * opacity.
 */
package app.ui.callbacks2;

import android.widget.PopupWindow;

import com.eldetix.app.ui.m3.CodeAddExtendActivity;

public class PopupDismissAlphaListener implements PopupWindow.OnDismissListener {
    public final CodeAddExtendActivity activity;

    public PopupDismissAlphaListener(CodeAddExtendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setWindowAlpha(1f);
    }
}

/*
 * Dismiss handler for a popup: a click closes the popup window given at construction and leaves
 * the activity's state unchanged.
 */
package f.f.a.control;

import android.view.View;
import android.widget.PopupWindow;

import com.eldetix.app.sdkailayun.ControlAiLaYunActivity;

public class PopupDismissListener implements View.OnClickListener {

    public final ControlAiLaYunActivity activity;
    public final PopupWindow popup;

    public PopupDismissListener(ControlAiLaYunActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popup = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}

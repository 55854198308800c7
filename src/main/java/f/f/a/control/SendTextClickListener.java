/*
 * Copy button handler for the info popup: it shows an empty toast, copies the text currently in
 * the activity's infoText view, then closes the popup.
 */
package f.f.a.control;

import android.view.View;
import android.widget.PopupWindow;

import com.eldetix.app.sdkailayun.ControlAiLaYunActivity;

public class SendTextClickListener implements View.OnClickListener {

    public final ControlAiLaYunActivity activity;
    public final PopupWindow popup;

    public SendTextClickListener(ControlAiLaYunActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popup = popupWindow;
    }

    @Override
    public void onClick(View v) {
        activity.showToastText("");
        activity.copyText(activity.infoText.getText().toString());
        popup.dismiss();
    }
}

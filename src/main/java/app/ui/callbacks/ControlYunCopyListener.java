package app.ui.callbacks;

import android.view.View;
import android.widget.PopupWindow;

import com.eldetix.app.ui.m1.ControlYunActivity;

/**
 * Copies the current tip text to the clipboard, then closes the popup.
 */
public class ControlYunCopyListener implements View.OnClickListener {
    public final ControlYunActivity activity;
    public final PopupWindow popup;

    public ControlYunCopyListener(ControlYunActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // The toast is shown before the copy runs, whatever the copy's outcome.
        this.activity.showToastText("复制成功");
        this.activity.copyText(this.activity.tipText.getText().toString());
        this.popup.dismiss();
    }
}

/*
 * Closes the popup window passed in when the bound view is tapped. The window is fixed at
 * construction, so each popup needs its own listener instance.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.PopupWindow;

import com.eldetix.app.ui.m1.ControlYunActivity;

/**
 * 控制云手机-解散按钮点击监听器
 */
public class ControlYunDismissClickListener implements View.OnClickListener {
    private final ControlYunActivity activity;
    private final PopupWindow window;

    public ControlYunDismissClickListener(ControlYunActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}

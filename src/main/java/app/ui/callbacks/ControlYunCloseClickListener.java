/*
 * Closes the popup window passed in when the bound close view is clicked. The window is fixed at
 * construction, so each popup needs its own listener instance.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.PopupWindow;

import com.eldetix.app.ui.m1.ControlYunActivity;

/**
 * 控制云手机-关闭按钮点击监听器
 */
public class ControlYunCloseClickListener implements View.OnClickListener {
    private final ControlYunActivity activity;
    private final PopupWindow window;

    public ControlYunCloseClickListener(ControlYunActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}

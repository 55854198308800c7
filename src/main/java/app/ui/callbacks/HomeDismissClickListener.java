/*
 * Closes the popup passed in when clicked. The fragment argument is not stored.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.PopupWindow;

import com.eldetix.app.ui.m1.HomeFragment;

/**
 * 首页-解散点击监听器
 */
public class HomeDismissClickListener implements View.OnClickListener {
    private final PopupWindow window;

    public HomeDismissClickListener(HomeFragment fragment, PopupWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}

/*
 * Switches the home list to the single-grid layout. It closes the menu, sets gridColumns to 6,
 * relabels rb_gb, saves 6 under "iv_jgg_length" and reopens the main page.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.PopupWindow;

import com.eldetix.app.ui.m1.HomeFragment;

/**
 * 首页-一宫格视图点击监听器
 */
public class HomeGridSixClickListener implements View.OnClickListener {
    private final HomeFragment fragment;
    private final PopupWindow window;

    public HomeGridSixClickListener(HomeFragment fragment, PopupWindow window) {
        this.fragment = fragment;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        // The value stored is 6, not the 1 on the label. The nine-grid choice writes 2 under the
        // same key.
        fragment.gridColumns = 6;
        fragment.rb_gb.setText("1宫格视图");
        fragment.activity.saveInt("iv_jgg_length", 6);
        HomeFragment.openMainPage(fragment);
    }
}

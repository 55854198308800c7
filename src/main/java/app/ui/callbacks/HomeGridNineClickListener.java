/*
 * Switches the home list to the 9-grid layout. It closes the menu, sets gridColumns to 2, relabels
 * rb_gb, saves 2 under "iv_jgg_length" and reopens the main page through openMainPage.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.PopupWindow;

import com.eldetix.app.ui.m1.HomeFragment;

/**
 * 首页-九宫格视图点击监听器
 */
public class HomeGridNineClickListener implements View.OnClickListener {
    private final HomeFragment fragment;
    private final PopupWindow window;

    public HomeGridNineClickListener(HomeFragment fragment, PopupWindow window) {
        this.fragment = fragment;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        // The value stored is the column count 2, not the 9 on the label. The same key holds 6 for
        // the single-grid choice.
        fragment.gridColumns = 2;
        fragment.rb_gb.setText("9宫格视图");
        fragment.activity.saveInt("iv_jgg_length", 2);
        HomeFragment.openMainPage(fragment);
    }
}

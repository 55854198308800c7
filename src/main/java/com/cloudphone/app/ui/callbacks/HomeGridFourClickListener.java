/*
 * Handles one popup-menu entry. It dismisses the popup and sets gridColumns to 3, which
 * HomeRecyclerPostRunnable turns into 6 / 3 = 2 cells per row. It then stores 3 under
 * "iv_jgg_length" and calls HomeFragment.openMainPage.
 */
package com.cloudphone.app.ui.callbacks;

import android.view.View;
import android.widget.PopupWindow;

import com.eldetix.app.ui.m1.HomeFragment;

/** Grid menu entry "4宫格视图": saves 3 as the grid setting and reopens the main screen. */
public class HomeGridFourClickListener implements View.OnClickListener {
    private final HomeFragment fragment;
    private final PopupWindow window;

    public HomeGridFourClickListener(HomeFragment fragment, PopupWindow window) {
        this.fragment = fragment;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        fragment.gridColumns = 3;
        fragment.rb_gb.setText("4宫格视图");
        fragment.activity.saveInt("iv_jgg_length", 3);
        HomeFragment.openMainPage(fragment);
    }
}

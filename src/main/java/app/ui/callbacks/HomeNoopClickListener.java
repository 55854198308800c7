/*
 * Click listener that ignores clicks and keeps no reference to the fragment it is given.
 */
package app.ui.callbacks;

import android.view.View;

import com.eldetix.app.ui.m1.HomeFragment;

/**
 * 首页-空点击监听器
 */
public class HomeNoopClickListener implements View.OnClickListener {
    public HomeNoopClickListener(HomeFragment fragment) {
    }

    @Override
    public void onClick(View v) {
    }
}

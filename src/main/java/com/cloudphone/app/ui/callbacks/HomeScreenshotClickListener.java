package com.cloudphone.app.ui.callbacks;

import android.view.View;

import com.eldetix.app.ui.m1.HomeFragment;

/** Menu entry "刷新截图": closes the menu and starts a screenshot round now. */
public class HomeScreenshotClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    public HomeScreenshotClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.homePopuWindow.dismiss();
        fragment.isRefreshing = true;
        HomeFragment.postRefresh(fragment);
    }
}

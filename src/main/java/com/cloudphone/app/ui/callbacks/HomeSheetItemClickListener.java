package com.cloudphone.app.ui.callbacks;

import android.view.View;

import com.eldetix.app.ui.m1.HomeFragment;

/** Menu entry "刷新列表": closes the menu and reloads the list. */
public class HomeSheetItemClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    public HomeSheetItemClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.homePopuWindow.dismiss();
        HomeFragment.reloadList(fragment);
    }
}

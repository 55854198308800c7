/*
 * Carries the group list activity and its popup window as public final fields. It is passed where
 * GroupPopupAdapter expects a GroupClickListener, and its body defines only the constructor.
 */
package app.ui.callbacks;

import android.widget.PopupWindow;

import com.eldetix.app.ui.m1.GroupListActivity;

import app.adapter.GroupPopupAdapter;

/**
 * 分组列表弹窗列表点击监听器 — 实现 GroupPopupAdapter.GroupClickListener 接口
 */
public class GroupListPopupListener implements GroupPopupAdapter.GroupClickListener {
    public final GroupListActivity activity;
    public final PopupWindow window;

    public GroupListPopupListener(GroupListActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

}

/*
 * When run, builds a GroupListAdapter over the activity's groupItems with an empty callback,
 * stores it in groupAdapter and attaches it to noScrollListview. It touches a view, so it has to
 * run on the UI thread.
 */
package app.ui.callbacks;

import com.eldetix.app.ui.m1.GroupListActivity;

import app.adapter.GroupListAdapter;

/**
 * 分组列表加载 Runnable
 */
public class GroupListLoadRunnable implements Runnable {
    private final GroupListActivity activity;

    public GroupListLoadRunnable(GroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.groupAdapter = new GroupListAdapter(activity, activity.groupItems, new GroupListAdapter.Callback() {
        });
        activity.noScrollListview.setAdapter(activity.groupAdapter);
    }
}

/*
 * Click listener whose onClick does nothing. Attaching it still makes the view clickable, so the
 * view takes the tap.
 */
package app.ui.callbacks;

import android.view.View;

import com.eldetix.app.ui.m1.GroupListActivity;

/**
 * 分组列表弹窗空点击监听器
 */
public class GroupListEmptyClickListener implements View.OnClickListener {
    private final GroupListActivity activity;

    public GroupListEmptyClickListener(GroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

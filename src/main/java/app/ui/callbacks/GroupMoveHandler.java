/*
 * Runs on the supplied looper. When a message with what == 1 arrives, it confirms the group move
 * with a toast and reloads the list through GroupListActivity.loadGroups; other codes are ignored.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.m1.GroupListActivity;

/**
 * 分组移动结果 Handler
 *
 * 接收 msg.what == 1 → Toast "移动分组成功" + refreshGroups() 刷新列表
 */
public class GroupMoveHandler extends Handler {
    private final GroupListActivity activity;

    public GroupMoveHandler(GroupListActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.showToastText("移动分组成功");
            // The reload runs only after a successful move, so the list shows the item in its new
            // group.
            GroupListActivity.loadGroups(activity);
        }
    }
}

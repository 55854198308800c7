/*
 * Callback for a group delete reply, running on the looper it is given. For what 1 it shows a
 * toast and reloads GroupListActivity's groups.
 */
package app.ui.callbacks;

import com.eldetix.app.ui.m1.GroupListActivity;

public class GroupDeleteHandler extends android.os.Handler {
    public final GroupListActivity activity;

    public GroupDeleteHandler(GroupListActivity activity, android.os.Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.showToastText("删除成功");
            // Reloading afterwards makes the list show the groups as they stand once the delete is
            // done.
            com.eldetix.app.ui.m1.GroupListActivity.loadGroups(activity);
        }
    }
}

package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.m1.GroupListActivity;

/**
 * Handles the group-creation reply. On what == 1 it shows a toast and reloads the group list.
 */
public class GroupListAddHandler extends Handler {
    public final GroupListActivity activity;

    public GroupListAddHandler(GroupListActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            this.activity.showToastText("新增成功");
            GroupListActivity.loadGroups(this.activity);
        }
    }
}

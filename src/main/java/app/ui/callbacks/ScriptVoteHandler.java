/*
 * Handles the reply to a vote on a script requirement. On what == 1 it shows a toast, empties the
 * activity's requirements, refreshes the adapter if one exists and calls loadRequirements. On 9 it
 * shows a request-failed toast, and other codes do nothing.
 */
package app.ui.callbacks;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.m1.ScriptRequirementsListActivity;

public class ScriptVoteHandler extends Handler {
    private final ScriptRequirementsListActivity activity;

    public ScriptVoteHandler(ScriptRequirementsListActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        String request = bundle.getString("request");
        switch (msg.what) {
            case 1:
                try {
                    activity.showToastText("投票成功");
                    // The list is cleared and the adapter notified before the reload, so no old
                    // rows stay on screen while loadRequirements runs.
                    activity.requirements.clear();
                    // The adapter may still be null if no list has been shown yet, and only the
                    // notify is skipped then.
                    if (activity.adapter != null) {
                        activity.adapter.notifyDataSetChanged();
                    }
                    activity.loadRequirements();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 9:
                activity.showToastText("请求失败");
                return;
            default:
                return;
        }
    }
}

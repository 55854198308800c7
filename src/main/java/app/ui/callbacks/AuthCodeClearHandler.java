/*
 * Callback for an auth-code clear request, running on the looper it is given. On a message with
 * what 1 it shows a success toast and then calls AppManager's finishCurrentActivity.
 */
package app.ui.callbacks;

import com.eldetix.app.ui.m1.AuthCodeActivity;

public class AuthCodeClearHandler extends android.os.Handler {
    public final AuthCodeActivity activity;

    public AuthCodeClearHandler(AuthCodeActivity activity, android.os.Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        // Messages with any other what code are ignored.
        if (msg.what == 1) {
            activity.showToastText("清除授权码成功");
            com.eldetix.app.common.AppManager.getInstance().finishCurrentActivity();
        }
    }
}

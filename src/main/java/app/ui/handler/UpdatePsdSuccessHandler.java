/*
 * After a password change reports what 1, toasts success and sends the user back to LoginActivity
 * to sign in again.
 */
package app.ui.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.eldetix.app.ui.LoginActivity;
import com.eldetix.app.ui.UpdatePsdActivity;

/**
 * 修改密码页 - 修改密码回调Handler：成功后重新登录。
 */
public class UpdatePsdSuccessHandler extends Handler {

    public final UpdatePsdActivity activity;

    public UpdatePsdSuccessHandler(UpdatePsdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.showToastText("密码修改成功");
            Intent intent = new Intent(activity, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK clears the existing task, so Back cannot return to the
            // password screen or to any earlier screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }
}

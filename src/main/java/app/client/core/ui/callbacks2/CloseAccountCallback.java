/*
 * Handler for the close-account request's reply: on success it tells the user, blanks the stored
 * account and password, and opens the login screen as a fresh task.
 */
package app.client.core.ui.callbacks2;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.eldetix.app.ui.LoginActivity;
import com.eldetix.app.ui.m3.CloseAccountActivity;

public class CloseAccountCallback extends Handler {
    public final CloseAccountActivity activity;

    public CloseAccountCallback(CloseAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A what of 1 is HttpClient's success code; failures and server error codes are ignored
        // here.
        if (msg.what == 1) {
            activity.showToastText("账号已注销");
            activity.saveString("account", "");
            activity.saveString("psd", "");
            Intent intent = new Intent(activity, LoginActivity.class);
            // Clearing the task keeps Back from returning to screens of the closed account.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }
}

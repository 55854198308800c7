/*
 * Receives an auth-code fetch reply on the looper it is built with. For what 1 it stores the reply
 * text and the code given at construction on the activity, then asks AuthCodeActivity to refresh.
 */
package app.ui.callbacks;

import com.eldetix.app.ui.m1.AuthCodeActivity;

public class AuthCodeFetchHandler extends android.os.Handler {
    public final AuthCodeActivity activity;
    public final String code;

    public AuthCodeFetchHandler(AuthCodeActivity activity, android.os.Looper looper, String code) {
        super(looper);
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // The reply body travels in the message's data bundle under the "request" key, and a
            // missing key gives null.
            activity.authCode = msg.getData().getString("request");
            activity.control = code;
            AuthCodeActivity.refresh(activity);
        }
    }
}

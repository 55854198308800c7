package com.eldetix.app.ui.weltatro.appstore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The reply to a lookup of one entry: the list is loaded again; a refusal shows the server's message. */
public class AppItemRequestHandler extends Handler {
    public final AppStoreMainActivity activity;

    public AppItemRequestHandler(AppStoreMainActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            AppStoreMainActivity.reload(activity);
        } else {
            activity.showToastText(msg.getData().getString("request"));
        }
    }
}

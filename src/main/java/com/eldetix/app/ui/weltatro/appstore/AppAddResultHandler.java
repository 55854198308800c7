package com.eldetix.app.ui.weltatro.appstore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.common.AppManager;

/** The reply to a new entry: done closes the form (the list reloads on return); a refusal shows the server's message. */
public class AppAddResultHandler extends Handler {
    public final AppStoreAddActivity activity;

    public AppAddResultHandler(AppStoreAddActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.showToastText("提交成功");
            AppManager.getInstance().finishCurrentActivity();
        } else {
            activity.showToastText(msg.getData().getString("request"));
        }
    }
}

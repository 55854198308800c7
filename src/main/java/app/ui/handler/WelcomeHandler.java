/*
 * Handler bound to the given looper for WelcomeActivity; for each message it reads the "request"
 * string from the message's data Bundle.
 */
package app.ui.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.WelcomeActivity;

/**
 * 启动页回调Handler，仅读取请求结果。
 */
public class WelcomeHandler extends Handler {

    public final WelcomeActivity activity;

    public WelcomeHandler(WelcomeActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        String requestStr = bundle.getString("request");
    }
}

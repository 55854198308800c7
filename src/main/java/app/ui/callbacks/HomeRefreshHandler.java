package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.m1.HomeFragment;

/**
 * Refresh reply handler. Only what == 1 shows the success toast, and other replies do nothing.
 */
public class HomeRefreshHandler extends Handler {
    public final HomeFragment fragment;

    public HomeRefreshHandler(HomeFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            this.fragment.activity.showToastText("刷新成功");
        }
    }
}

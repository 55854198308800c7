package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.m1.HomeFragment;

/**
 * Handles a change reply. On what == 1 it shows a toast and calls onChangeSuccess.
 */
public class HomeChangeHandler extends Handler {
    public final HomeFragment fragment;

    public HomeChangeHandler(HomeFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            this.fragment.activity.showToastText("更换成功");
            HomeFragment.reloadList(this.fragment);
        }
    }
}

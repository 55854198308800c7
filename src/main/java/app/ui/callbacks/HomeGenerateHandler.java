/*
 * Handles the reply to a one-click new-phone request for the instance at position, on the supplied
 * looper.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.m1.HomeFragment;

/**
 * Handler for device model generation (一键新机) result
 *
 * Receives msg.what == 1 → success: shows Toast and calls markRebooting
 */
public class HomeGenerateHandler extends Handler {
    private final HomeFragment fragment;
    private final int position;

    public HomeGenerateHandler(HomeFragment fragment, Looper looper, int position) {
        super(looper);
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            fragment.activity.showToastText("正在生成新机中 ,请稍等1分钟");
            // position was captured when the handler was created, so the mark goes to the instance
            // whose reset was requested.
            HomeFragment.markRebooting(fragment, position);
        }
    }
}

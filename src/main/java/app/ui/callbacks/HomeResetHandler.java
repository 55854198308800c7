package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.m1.HomeFragment;

/**
 * Handles the reboot reply. position is handed to markRebooting unchanged.
 */
public class HomeResetHandler extends Handler {
    public final HomeFragment fragment;
    public final int position;

    public HomeResetHandler(HomeFragment fragment, Looper looper, int position) {
        super(looper);
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Only what == 1 counts as success. Any other reply does nothing.
        if (message.what == 1) {
            this.fragment.activity.showToastText("重启成功,请稍等1分钟");
            HomeFragment.markRebooting(this.fragment, this.position);
        }
    }
}

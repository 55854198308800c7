/*
 * Callback for a rename reply, running on the looper it is given. For what 1 it shows a toast
 * through the fragment's activity and reloads the phone list.
 */
package app.ui.callbacks;

import com.eldetix.app.ui.m1.HomeFragment;

public class HomeUpdateHandler extends android.os.Handler {
    public final HomeFragment homeFragment;

    public HomeUpdateHandler(HomeFragment fragment, android.os.Looper looper) {
        super(looper);
        this.homeFragment = fragment;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            homeFragment.activity.showToastText("修改成功");
            // The reload makes the list show the new name.
            HomeFragment.reloadList(homeFragment);
        }
    }
}

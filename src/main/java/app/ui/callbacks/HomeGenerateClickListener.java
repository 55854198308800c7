/*
 * Submit handler of the one-click new-phone sheet. It holds the sheet and the instance position
 * that was chosen when the sheet was opened.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.PopupWindow;

import com.eldetix.app.ui.m1.HomeFragment;

/**
 * 首页-一键新机点击监听器
 */
public class HomeGenerateClickListener implements View.OnClickListener {
    private final HomeFragment fragment;
    private final PopupWindow window;
    /**
     * The index into the fragment's instance list is fixed at creation and is not read again at
     * click time.
     */
    private final int position;

    public HomeGenerateClickListener(HomeFragment fragment, PopupWindow window, int position) {
        this.fragment = fragment;
        this.window = window;
        this.position = position;
    }

    /**
     * Closes the sheet first, then hands position to HomeFragment.resetInstance.
     */
    @Override
    public void onClick(View v) {
        window.dismiss();
        HomeFragment.resetInstance(fragment, position);
    }
}

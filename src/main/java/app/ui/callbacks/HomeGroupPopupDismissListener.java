package app.ui.callbacks;

import android.widget.PopupWindow;

import com.eldetix.app.ui.m1.HomeFragment;

/**
 * On any dismissal of the group popup, unchecks rb_group and restores full window opacity.
 */
public class HomeGroupPopupDismissListener implements PopupWindow.OnDismissListener {
    public final HomeFragment fragment;

    public HomeGroupPopupDismissListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        this.fragment.rb_group.setChecked(false);
        this.fragment.activity.setWindowAlpha(1.0f);
    }
}

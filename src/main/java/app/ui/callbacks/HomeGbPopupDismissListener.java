package app.ui.callbacks;

import android.widget.PopupWindow;

import com.eldetix.app.ui.m1.HomeFragment;

/**
 * On any dismissal of this popup, unchecks rb_gb and restores full window opacity.
 */
public class HomeGbPopupDismissListener implements PopupWindow.OnDismissListener {
    public final HomeFragment fragment;

    public HomeGbPopupDismissListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        this.fragment.rb_gb.setChecked(false);
        this.fragment.activity.setWindowAlpha(1.0f);
    }
}

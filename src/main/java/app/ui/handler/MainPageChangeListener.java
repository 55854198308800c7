/*
 * Keeps MainActivity's bottom RadioButtons in step with ViewPager swipes by checking the button
 * that matches the selected page; scroll callbacks do nothing.
 */
package app.ui.handler;

import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.eldetix.app.ui.MainActivity;

/**
 * 主页 - ViewPager 页面变更 同步底部 RadioButton 选中态。
 */
public class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    public final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        RadioButton tab;
        switch (position) {
            case 0:
                tab = activity.r1;
                break;
            case 1:
                tab = activity.r3;
                break;
            // Page 0 checks r1 and page 1 checks r3; any other position returns and leaves the
            // checked button as it was.
            default:
                return;
        }
        tab.setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) { }
}

package app.ui.handler;

import android.widget.RadioButton;

import c.v.a.b_2;

import com.eldetix.app.ui.MainActivity;

/**
 * 主页 - ViewPager 页面变更 同步底部 RadioButton 选中态。
 */
public class MainPageChangeListener implements b_2.i_2 {

    public final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void b(int position) {
        RadioButton tab;
        switch (position) {
            case 0:
                tab = activity.firstTab;
                break;
            case 1:
                tab = activity.thirdTab;
                break;
            default:
                return;
        }
        tab.setChecked(true);
    }

    @Override
    public void a(int state) { }
}

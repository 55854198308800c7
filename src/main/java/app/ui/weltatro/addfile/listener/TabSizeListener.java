/*
 * Keeps the tab row in step with the ViewPager. When a page is selected, the matching one of r1 to
 * r4 is checked and set to 20sp text while the others drop to 14sp. The scroll callbacks are
 * empty, so only a settled page selection changes anything.
 */
package app.ui.weltatro.addfile.listener;

import android.util.TypedValue;

import androidx.viewpager.widget.ViewPager;

import com.eldetix.app.ui.weltatro.addfile.AddFilesMainActivity;

public class TabSizeListener implements ViewPager.OnPageChangeListener {
    public final AddFilesMainActivity activity;
    public TabSizeListener(AddFilesMainActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Cases 0 to 2 break so the shared line after the switch resets r4 to 14sp. Case 3 returns
        // early because it has just set r4 to 20sp. Any other position returns with no size
        // changed. For position 1, r2 becomes 20sp, r1 and r3 become 14sp in the case, and r4
        // becomes 14sp after the switch.
        switch (position)
        {

            case 0:
                activity.r1.setChecked(true);
                activity.r1.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);

                activity.r2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                activity.r3.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                break;
            case 1:
                activity.r2.setChecked(true);
                activity.r1.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                activity.r2.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);

                activity.r3.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

                break;
            case 2:
                activity.r3.setChecked(true);
                activity.r1.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

                activity.r2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

                activity.r3.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                break;
            case 3:
                activity.r4.setChecked(true);
                activity.r1.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

                activity.r2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

                activity.r3.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                activity.r4.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                return;
            default:
                return;
        }
        activity.r4.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

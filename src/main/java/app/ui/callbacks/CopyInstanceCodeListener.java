/*
 * Click listener that copies the instance code of the phone at a fixed position in HomeFragment's
 * instances list, then confirms the copy with a toast.
 */
package app.ui.callbacks;

import com.eldetix.app.ui.m1.HomeFragment;

public class CopyInstanceCodeListener implements android.view.View.OnClickListener {
    public final HomeFragment homeFragment;
    public final int index;

    public CopyInstanceCodeListener(HomeFragment fragment, int index) {
        this.homeFragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(android.view.View v) {
        // index is fixed when the menu is built, so it must still match that phone's position in
        // instances when the click happens.
        homeFragment.activity.copyText(homeFragment.instances.get(index).instanceCode);
        homeFragment.activity.showToastText("复制成功");
    }
}

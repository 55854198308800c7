/*
 * Click listener that closes HomeFragment's homePopuWindow. The field is looked up when the click
 * happens, so it acts on the popup the fragment holds at that moment.
 */
package app.ui.callbacks;

import com.eldetix.app.ui.m1.HomeFragment;

public class HomeSheetDismissListener implements android.view.View.OnClickListener {
    public final HomeFragment homeFragment;

    public HomeSheetDismissListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(android.view.View v) {
        this.homeFragment.homePopuWindow.dismiss();
    }
}

/*
 * Click listener that dismisses HomeFragment's screenShotWindow. The field is read when the click
 * happens, so whichever popup the fragment holds at that moment is the one closed.
 */
package app.ui.callbacks;

import com.eldetix.app.ui.m1.HomeFragment;

public class HomeDialogDismissListener implements android.view.View.OnClickListener {
    public final HomeFragment homeFragment;

    public HomeDialogDismissListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(android.view.View v) {
        this.homeFragment.screenShotWindow.dismiss();
    }
}

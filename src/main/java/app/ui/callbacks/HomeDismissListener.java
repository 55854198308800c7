/*
 * Closes the fragment's current idcPopup, read from the field when the click happens rather than
 * captured when the listener was made.
 */
package app.ui.callbacks;

import com.eldetix.app.ui.m1.HomeFragment;

public class HomeDismissListener implements android.view.View.OnClickListener {
    public final HomeFragment homeFragment;

    public HomeDismissListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    @Override
    public void onClick(android.view.View v) {
        homeFragment.idcPopup.dismiss();
    }
}

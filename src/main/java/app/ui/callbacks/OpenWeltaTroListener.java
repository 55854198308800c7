/*
 * Closes HomeFragment's idcPopup and opens WeltaTroActivity for the phone at index, passing only
 * its instance code.
 */
package app.ui.callbacks;

import android.content.Intent;

import com.eldetix.app.ui.m1.HomeFragment;
import com.eldetix.app.ui.weltatro.WeltaTroActivity;

public class OpenWeltaTroListener implements android.view.View.OnClickListener {
    public final HomeFragment homeFragment;
    public final int index;

    public OpenWeltaTroListener(HomeFragment fragment, int index) {
        this.homeFragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(android.view.View v) {
        // The menu popup is dismissed before the new screen starts.
        homeFragment.idcPopup.dismiss();
        Intent intent = new Intent(homeFragment.getActivity(), WeltaTroActivity.class);
        // WeltaTroActivity must read this same "instanceCode" key.
        intent.putExtra("instanceCode", homeFragment.instances.get(index).instanceCode);
        homeFragment.startActivity(intent);
    }
}

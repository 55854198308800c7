/*
 * Closes HomeFragment's homePopuWindow, then starts AddYunPhoneActivity from the fragment. The
 * popup is read when the click happens, so it must already exist before this listener can fire.
 */
package app.ui.callbacks;

import android.content.Intent;

import com.eldetix.app.ui.m1.HomeFragment;
import com.eldetix.app.ui.m3.AddYunPhoneActivity;

public class OpenAddPhoneListener implements android.view.View.OnClickListener {
    public final HomeFragment homeFragment;

    public OpenAddPhoneListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(android.view.View v) {
        this.homeFragment.homePopuWindow.dismiss();
        this.homeFragment.startActivity(new Intent(this.homeFragment.getActivity(), AddYunPhoneActivity.class));
    }
}

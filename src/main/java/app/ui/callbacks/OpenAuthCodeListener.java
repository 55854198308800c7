/*
 * Opens AuthCodeActivity for the phone at index from the home menu. It closes idcPopup, copies
 * eight fields of that CloudAuthInfo into intent extras and launches the intent through the
 * fragment's activityLauncher with no options.
 */
package app.ui.callbacks;

import android.content.Intent;

import com.eldetix.app.ui.m1.AuthCodeActivity;
import com.eldetix.app.ui.m1.HomeFragment;

public class OpenAuthCodeListener implements android.view.View.OnClickListener {
    public final HomeFragment homeFragment;
    public final int index;

    public OpenAuthCodeListener(HomeFragment fragment, int index) {
        this.homeFragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(android.view.View v) {
        // Closing idcPopup requires the menu to have been built, since the field is read here.
        homeFragment.idcPopup.dismiss();
        Intent intent = new Intent(homeFragment.getActivity(), AuthCodeActivity.class);
        // Each extra reads instances when the click happens, and every key must match what
        // AuthCodeActivity reads. remainTime goes in as a long extra, so the receiver has to read
        // it with a long getter.
        intent.putExtra("deviceName", homeFragment.instances.get(index).deviceName);
        intent.putExtra("instanceCode", homeFragment.instances.get(index).instanceCode);
        intent.putExtra("remainTime", homeFragment.instances.get(index).remainTime);
        intent.putExtra("remainTimeStr", homeFragment.instances.get(index).remainTimeStr);
        intent.putExtra("authUserName", homeFragment.instances.get(index).authUserName);
        intent.putExtra("expireTime", homeFragment.instances.get(index).expireTime);
        intent.putExtra("authCode", homeFragment.instances.get(index).authCode);
        intent.putExtra("control", homeFragment.instances.get(index).control);
        // Started through activityLauncher rather than startActivity, unlike OpenWeltaTroListener
        // and OpenAddPhoneListener.
        homeFragment.activityLauncher.launch(intent, null);
    }
}

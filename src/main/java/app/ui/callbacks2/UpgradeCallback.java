/*
 * Holds the upgrade screen for the nested CouponSelectHandler, the ImageListAdapter listener,
 * which reaches the activity through callback.activity.
 */
package app.ui.callbacks2;

import app.adapter.ImageListAdapter;

import com.eldetix.app.ui.m3.AddYunPhoneUpActivity;

public class UpgradeCallback {
    public final AddYunPhoneUpActivity activity;

    public UpgradeCallback(AddYunPhoneUpActivity activity) {
        this.activity = activity;
    }

    public static class CouponSelectHandler implements ImageListAdapter.ImageListener {
        public final UpgradeCallback callback;

        public CouponSelectHandler(UpgradeCallback callback) {
            this.callback = callback;
        }
    }
}

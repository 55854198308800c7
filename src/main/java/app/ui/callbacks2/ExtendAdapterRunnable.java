/*
 * Builds the device list adapter over the activity's groups, routing item toggles through a
 * DownloadGroupCallback, and installs it on the non-scrolling list. ExtendDeviceHandler posts it
 * to that list's queue once groups exist.
 */
package app.ui.callbacks2;

import app.adapter.DeviceListAdapter;

import com.eldetix.app.ui.m3.AddYunPhoneExtendSelectActivity;

public class ExtendAdapterRunnable implements Runnable {
    public final AddYunPhoneExtendSelectActivity activity;

    public ExtendAdapterRunnable(AddYunPhoneExtendSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter = new DeviceListAdapter(activity, activity.groups, new DownloadGroupCallback.GroupToggleHandler(new DownloadGroupCallback(activity)));
        activity.noScrollListview.setAdapter(activity.adapter);
    }
}

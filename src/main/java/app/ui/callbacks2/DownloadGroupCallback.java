/*
 * Links the add-phone selection screen to its device list. The outer object holds the activity as
 * host, and the nested class implements DeviceListAdapter.DeviceSelectListener and reaches the
 * screen through callback.host.
 */
package app.ui.callbacks2;

import app.adapter.DeviceListAdapter;

import com.eldetix.app.ui.m3.AddYunPhoneExtendSelectActivity;

public class DownloadGroupCallback {
    public final AddYunPhoneExtendSelectActivity host;

    public DownloadGroupCallback(AddYunPhoneExtendSelectActivity host) {
        this.host = host;
    }

    public static class GroupToggleHandler implements DeviceListAdapter.DeviceSelectListener {
        public final DownloadGroupCallback callback;

        public GroupToggleHandler(DownloadGroupCallback callback) {
            this.callback = callback;
        }
    }
}

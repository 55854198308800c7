/*
 * Builds the expandable group adapter for FileUpLoadPiLiangActivity and attaches it to the
 * activity's list view; GroupListHandler posts it to that view after filling groupList. Its
 * listener keeps each device's selected flag in groupList, redraws through the adapter and calls
 * refreshSelection after every change. Tapping a group header fetches that group's devices through
 * GroupFileListHandler only when the group has none yet, and otherwise shows the devices already
 * loaded.
 */
package app.weltatro;

import android.os.Looper;

import app.adapter.ExpandableItemAdapter;
import app.api.ApiConfig;
import app.api.HttpClient;
import com.eldetix.app.model.CloudAuthInfo;

import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.ui.weltatro.FileUpLoadPiLiangActivity;

public class GroupAdapterRunnable implements Runnable {
    public final FileUpLoadPiLiangActivity activity;

    public GroupAdapterRunnable(FileUpLoadPiLiangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The adapter is stored on the activity, and every callback below reaches it through
        // activity.groupAdapter when redrawing.
        activity.groupAdapter = new ExpandableItemAdapter(activity, activity.groupList, new ExpandableItemAdapter.OnItemActionListener() {
            @Override
            public void onSubItemClick(int groupIndex, int deviceIndex) {
                // Toggles one device by group and device index; both indexes come from the adapter
                // and must lie within groupList and that group's replies.
                activity.groupList.get(groupIndex).replies.get(deviceIndex).selected = !activity.groupList.get(groupIndex).replies.get(deviceIndex).selected;
                activity.groupAdapter.notifyDataSetChanged();
                activity.refreshSelection();
            }

            @Override
            public void onClearClick(int groupIndex) {
                // Clear deselects every device in the group. Select-all selects
                // all of them. Both redraw and refresh the selection.
                for (CloudAuthInfo item : activity.groupList.get(groupIndex).replies) {
                    item.selected = false;
                }
                activity.groupAdapter.notifyDataSetChanged();
                activity.refreshSelection();
            }

            @Override
            public void onSelectAllClick(int groupIndex) {
                for (CloudAuthInfo item : activity.groupList.get(groupIndex).replies) {
                    item.selected = true;
                }
                activity.groupAdapter.notifyDataSetChanged();
                activity.refreshSelection();
            }

            @Override
            public void onHeaderClick(int position) {
                // A group with no devices is fetched, and a loaded group is shown from its cached
                // list. A group whose fetch returned no devices is therefore fetched again on
                // every tap.
                if (activity.groupList.get(position).replies.size() == 0) {
                    String groupIdPara = "";
                    // The default group has a time of -1 and is requested without a groupId
                    // parameter; any other group passes its id, for example "?groupId=12".
                    if (activity.groupList.get(position).time != -1) {
                        groupIdPara = "?groupId=" + activity.groupList.get(position).time;
                    }
                    HttpClient.getInstance().request(activity, ApiConfig.getInstance().groupDeviceListUrl + groupIdPara, new GroupFileListHandler(activity, Looper.getMainLooper(), position), BaseActivity.sharedHelper.getUserStore().getUser().appId);
                } else {
                    FileUpLoadPiLiangActivity.showGroupDevices(activity, position);
                }
            }
        });
        activity.noScrollListview.setAdapter(activity.groupAdapter);
    }
}

package app.weltatro;

import android.os.Looper;

import app.adapter.ExpandableItemAdapter;
import app.api.ApiConfig;
import app.api.HttpClient;
import com.eldetix.app.model.CloudAuthInfo;

import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.ui.weltatro.FileUpLoadPiLiangActivity;

/**
 * Builds a fresh adapter over the activity's group list and attaches it to the list view. Every
 * group-list refresh replaces the previous adapter.
 */
public class GroupAdapterRunnable implements Runnable {
    public final FileUpLoadPiLiangActivity activity;

    public GroupAdapterRunnable(FileUpLoadPiLiangActivity FileUpLoadPiLiangActivity) {
        activity = FileUpLoadPiLiangActivity;
    }

    @Override
    public void run() {
        activity.groupAdapter = new ExpandableItemAdapter(activity, activity.groupList, new ExpandableItemAdapter.OnItemActionListener() {
            @Override
            public void onSubItemClick(int primaryIndex, int secondaryIndex) {
                // Flips one device's selection, then redraws and recomputes the activity's
                // selection state.
                activity.groupList.get(primaryIndex).replies.get(secondaryIndex).selected = !activity.groupList.get(primaryIndex).replies.get(secondaryIndex).selected;
                activity.groupAdapter.notifyDataSetChanged();
                activity.refreshSelection();
            }

            @Override
            public void onSecondaryClick(int primaryIndex) {
                // A secondary click deselects every device in the group. A primary click selects
                // all of them. Both redraw and refresh the selection.
                for (CloudAuthInfo item : activity.groupList.get(primaryIndex).replies) {
                    item.selected = false;
                }
                activity.groupAdapter.notifyDataSetChanged();
                activity.refreshSelection();
            }

            @Override
            public void onPrimaryClick(int primaryIndex) {
                for (CloudAuthInfo item : activity.groupList.get(primaryIndex).replies) {
                    item.selected = true;
                }
                activity.groupAdapter.notifyDataSetChanged();
                activity.refreshSelection();
            }

            @Override
            public void onHeaderClick(int position) {
                // Devices load lazily. An empty group triggers a request, and GroupFileListHandler
                // shows the group when the reply arrives. A group that comes back empty is
                // requested again on every tap.
                if (activity.groupList.get(position).replies.size() == 0) {
                    String groupIdPara = "";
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

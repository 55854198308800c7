/*
 * Groups Download items by their path and lets the user submit the finished items of one group to
 * AddYunPhoneExtendActivity. initData sends a list request whose handler runs on the main looper.
 * addToGroup places each Download into a group keyed by its path. updateSelectCount shows how many
 * items of one group are finished. The confirm click reads groups to collect the chosen instance
 * codes and starts the next screen with them.
 */
package com.eldetix.app.ui.m3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.common.view.NoScrollListview;
import com.eldetix.app.ui.m1.HomeFragment;

import app.adapter.DeviceListAdapter;
import app.api.ApiConfig;
import app.api.HttpClient;
import com.eldetix.app.model.Download;
import com.eldetix.app.model.Group;
import app.ui.callbacks2.ExtendDeviceHandler;
import com.eldetix.app.user.Credentials;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddYunPhoneExtendSelectActivity extends BaseActivity {
    public DeviceListAdapter adapter;
    @BindView(2131230968)
    public NoScrollListview noScrollListview;
    @BindView(2131231103)
    public RelativeLayout layout_select;
    @BindView(2131231104)
    public TextView tv_selectNum;
    /**
     * Each Group's title is the shared path of its items. The list is appended to by addToGroup
     * and read by onClick and updateSelectCount.
     */
    public List<Group> groups = new ArrayList();

    @Override
    public int getLayoutId() {
        return 2131427458;
    }

    @Override
    public void initData(Bundle bundle) {
        // The result code is set before any data loads, so it is the result the caller receives
        // however this screen is finished.
        setResult(HomeFragment.REQUEST_CODE_ADD_PHONE);
        // The request carries the appId of the stored Credentials user. Its response is handled by
        // ExtendDeviceHandler, bound to the main looper.
        HttpClient.getInstance().request(this, ApiConfig.getInstance().phoneListUrl, new ExtendDeviceHandler(this, Looper.getMainLooper()), ((Credentials) BaseActivity.sharedHelper.getUserStore().getUser()).appId);
    }

    @OnClick({2131230820, 2131231178})
    public void onClick(View view) {
        int id = view.getId();
        if (id == 2131230820) {
            ArrayList<Download> arrayList = new ArrayList<>();
            // grade stays empty when no group is expanded. In that case arrayList is also empty,
            // so the method returns before grade is used.
            String grade = "";
            // only the first expanded group is submitted
            for (Group group : this.groups) {
                if (group.expanded) {
                    grade = group.title;
                    for (Download task : group.items) {
                        if (task.finished) {
                            arrayList.add(task);
                        }
                    }
                    break;
                }
            }
            // With nothing finished in that group the click does nothing: no message and no new
            // screen.
            if (arrayList.size() == 0) {
                return;
            }
            // Each selected item's url becomes one instance code, kept in the group's item order.
            // For example, finished items with urls a and c give [a, c].
            String[] instanceCodes = new String[arrayList.size()];
            for (int i = 0; i < arrayList.size(); i++) {
                instanceCodes[i] = arrayList.get(i).url;
            }
            Intent intent = new Intent(this, AddYunPhoneExtendActivity.class);
            intent.putExtra("grade", grade);
            intent.putExtra("instanceCodes", instanceCodes);
            startActivity(intent);
            return;
        }
        if (id == 2131231178) {
            AppManager.getInstance().finishCurrentActivity();
        }
    }

    /**
     * currentGroupIndex must be a valid index into groups, or get throws
     * IndexOutOfBoundsException.
     */
    public final void updateSelectCount(int currentGroupIndex) {
        Group group = this.groups.get(currentGroupIndex);
        int count = 0;
        for (Download task : group.items) {
            if (task.finished) {
                count++;
            }
        }
        // 0 and 8 are View.VISIBLE and View.GONE, so the selection bar shows only while at least
        // one item is finished. The count text is updated even when the bar is hidden.
        this.layout_select.setVisibility(count != 0 ? 0 : 8);
        this.tv_selectNum.setText(count + "");
    }

    /**
     * Static and taking the activity, so code outside the class can fill groups. A task joins the
     * first group whose title equals its path, or else starts a new group. For example, paths A,
     * B, A give two groups, with A holding two items, in first-seen order.
     */
    public static void addToGroup(AddYunPhoneExtendSelectActivity activity, Download task) {
        boolean succeed = false;
        Iterator<Group> it = activity.groups.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Group group = it.next();
            if (group.title.equals(task.path)) {
                group.items.add(task);
                succeed = true;
                break;
            }
        }
        if (!succeed) {
            Group group2 = new Group();
            group2.title = task.path;
            group2.items.add(task);
            activity.groups.add(group2);
        }
    }
}

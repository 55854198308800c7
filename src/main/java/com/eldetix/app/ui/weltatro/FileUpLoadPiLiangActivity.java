/*
 * Sends one cloud drive file, named by the fileId extra, to the cloud phones the user selects. The
 * group list request goes to GroupListHandler. Groups open and close by flipping their read flag
 * in showGroupDevices. refreshSelection shows the count of distinct selected devices and hides the
 * bottom bar at zero. submit posts the file id, the selected codes and an auto-install flag to the
 * install endpoint, and the reply goes to UploadResultHandler.
 */
package com.eldetix.app.ui.weltatro;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eldetix.app.R;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.common.view.NoScrollListview;
import com.eldetix.app.model.CloudAuthInfo;
import com.eldetix.app.model.Message2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ExpandableItemAdapter;
import app.api.ApiConfig;
import app.api.HttpClient;
import app.weltatro.GroupListHandler;
import app.weltatro.UploadResultHandler;

/**
 * Pushes one cloud drive file (extra fileId) to several cloud phones: the groups load their
 * devices when opened, the selected devices get the file with autoInstall "1".
 */
public class FileUpLoadPiLiangActivity extends BaseActivity {
    public List<Message2> groupList = new ArrayList<>();
    public ExpandableItemAdapter groupAdapter;
    public NoScrollListview noScrollListview;
    public View layout_select;
    public TextView tv_selectNum;
    /**
     * Defaults to 0 when the intent has no fileId extra.
     */
    public long fileId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_upload_piliang;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Read before any request is made, so submit always sends the file this screen was opened
        // for.
        fileId = getIntent().getLongExtra("fileId", 0);
        noScrollListview = findViewById(R.id.noScrollListview);
        layout_select = findViewById(R.id.layout_bottom);
        tv_selectNum = findViewById(R.id.tv_selectNum);
        findViewById(R.id.top_tv1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The groups and the adapter are set up by GroupListHandler; groupAdapter stays null until
        // that reply arrives.
        HttpClient.getInstance().request(this, ApiConfig.getInstance().configUrl, new GroupListHandler(this, Looper.getMainLooper()),
                BaseActivity.sharedHelper.getUserStore().getUser().appId);
    }

    /**
     * A phone shown in more than one group, for example in the default group and in its own group,
     * is counted once, in the order it is first found.
     */
    public List<String> getSelectedCodes() {
        List<String> codes = new ArrayList<>();
        for (Message2 group : groupList) {
            for (CloudAuthInfo device : group.replies) {
                if (device.selected && !codes.contains(device.instanceCode)) {
                    codes.add(device.instanceCode);
                }
            }
        }
        return codes;
    }

    /**
     * The count is computed again from every group on each call, so it stays right after any
     * toggle.
     */
    public void refreshSelection() {
        int count = getSelectedCodes().size();
        // At zero the bottom bar with the submit button is hidden.
        layout_select.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        tv_selectNum.setText("已选(" + count + ")");
    }

    public void submit() {
        List<String> codes = getSelectedCodes();
        // Checked again here, so an empty selection never reaches the server.
        if (codes.isEmpty()) {
            showToastText("请选择云手机");
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("fileId", fileId);
            data.put("instanceCodes", new JSONArray(codes));
            // Sent as the string "1", not as a boolean or number.
            data.put("autoInstall", "1");
            HttpClient.getInstance().request(1, this, ApiConfig.getInstance().installFileUrl, data, new UploadResultHandler(this, Looper.getMainLooper()),
                    BaseActivity.sharedHelper.getUserStore().getUser().appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Opens or closes the group at position. */
    public static void showGroupDevices(FileUpLoadPiLiangActivity activity, int position) {
        // Only flips the read flag and redraws; this method never fetches phones itself.
        activity.groupList.get(position).read = !activity.groupList.get(position).read;
        activity.groupAdapter.notifyDataSetChanged();
    }
}

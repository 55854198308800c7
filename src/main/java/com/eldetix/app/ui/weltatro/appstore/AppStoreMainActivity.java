/*
 * Lists app-store entries fetched from the server and lets the user open the add screen. Each
 * onResume calls loadAppList, which requests the list and parses the reply's "lists" array into
 * appList on the main thread. The first successful reply sets up the adapter through
 * AdapterSetupRunnable, posted on the RecyclerView; later replies only notify the adapter.
 * requestAppById fetches one entry by id and passes the reply to AppItemRequestHandler.
 */
package com.eldetix.app.ui.weltatro.appstore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldetix.app.R;
import com.eldetix.app.adapter.AppStoreAdapter;
import com.eldetix.app.bean.AppStoreItem;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;
import app.api.ApiConfig;
import app.api.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppStoreMainActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Stays null until AdapterSetupRunnable runs; loadAppList uses the null check to choose
     * between setting up the adapter and notifying it.
     */
    public AppStoreAdapter adapter;
    /**
     * The handler in loadAppList refills this list in place, so the same list object is kept
     * across reloads.
     */
    public List<AppStoreItem> appList = new ArrayList<>();

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                // The add screen is started without asking for a result; the list refreshes
                // through onResume when the user returns.
                startActivity(new Intent(AppStoreMainActivity.this, AppStoreAddActivity.class));
                break;
            case R.id.iv_back:
                AppManager.getInstance().finishCurrentActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Sends {"id": id} to the item endpoint, and the reply goes to AppItemRequestHandler on the
     * main looper. A JSONException while building the body is only logged.
     */
    public static void requestAppById(AppStoreMainActivity activity, int id) {
        try {
            JSONObject params = new JSONObject();
            params.put("id", id);
            HttpClient.getInstance().request(1, activity, ApiConfig.getInstance().appStoreItemUrl, params, new AppItemRequestHandler(activity, Looper.getMainLooper()), sharedHelper.getUserStore().getUser().appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static entry point that runs the same load as onResume for code that holds only the activity
     * reference.
     */
    public static void reload(AppStoreMainActivity activity) {
        activity.loadAppList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here, not in initData, refreshes the list each time the screen returns to the
        // front, for example after an entry was added.
        loadAppList();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_weltatro_appstore_main;
    }

    public final void loadAppList() {
        // The handler is bound to the main looper, so parsing and adapter updates run on the UI
        // thread.
        HttpClient.getInstance().request(AppStoreMainActivity.this, ApiConfig.getInstance().appStoreListUrl, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The raw reply text is read from the message's Bundle under the key "request".
                String s = msg.getData().getString("request");
                try {
                    // Cleared only after the reply parses as an object, so a malformed reply keeps
                    // the old list; a missing "lists" is an empty list. A failure partway keeps the
                    // entries parsed so far, and the adapter is told.
                    JSONObject object = new JSONObject(s);
                    appList.clear();
                    JSONArray jsonArray = object.optJSONArray("lists");
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        AppStoreItem appObj = new AppStoreItem();
                        // fields that are read but not kept are still parsed in order
                        appObj.id = jsonObject.optInt("id");
                        jsonObject.optInt("sn");
                        appObj.fileName = jsonObject.optString("fileName");
                        jsonObject.optString("fileFormat");
                        appObj.fileUrl = jsonObject.optString("fileUrl");
                        jsonObject.optString("fileVersion");
                        jsonObject.optString("fileMd5");
                        jsonObject.optLong("fileSize");
                        appObj.status = jsonObject.optInt("status");
                        appObj.remark = jsonObject.optString("remark");
                        appObj.createTime = jsonObject.optString("createTime");
                        jsonObject.optString("updateTime");
                        appList.add(appObj);
                    }
                    // The first successful load posts the adapter setup to the RecyclerView's
                    // queue, so it runs after this message. Later loads only notify the existing
                    // adapter.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        recyclerView.post(new AdapterSetupRunnable(AppStoreMainActivity.this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, sharedHelper.getUserStore().getUser().appId);
    }
}

/*
 * Runs one batch action on cloud phones that the user picks across groups. initData loads the
 * groups and builds an expandable list. Opening a group fetches its phones once through loadGroup,
 * and taps toggle each phone's selected flag. runBatchAction gathers the selected codes, removing
 * duplicates, and then sends a reboot request at once or shows a confirmation popup. That popup's
 * confirm listener leads to startGenerate, which posts a reset or new-phone request, adding a
 * brand and model when one was picked.
 */
package com.eldetix.app.ui.m1;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldetix.app.R;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.model.CloudAuthInfo;
import com.eldetix.app.model.Contact;
import com.eldetix.app.model.Message2;

import app.adapter.ExpandableItemAdapter;

import app.api.ApiConfig;
import app.api.HttpClient;
import app.ui.callbacks.BatchActionListener;
import app.ui.callbacks.BatchNoopListener;
import app.ui.callbacks.BatchPopupDismissListener;
import app.ui.callbacks.BrandPickerListener;
import app.ui.callbacks.PiLiangActionClickListener;
import app.ui.callbacks.PiLiangBrandListRunnable;
import app.ui.callbacks.PiLiangGenerateHandler;
import app.ui.callbacks.PiLiangListHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Batch action on the picked cloud phones; the "type" extra says which: "批量重启" (reboot),
 * "批量恢复出厂" (factory reset) or "批量一键新机" (new phone, with an optional brand and model).
 */
public class PiLiangActivity extends BaseActivity {
    /**
     * The label of the action from the intent; string comparisons with it choose the branches
     * below and the wording of the confirmation.
     */
    public String type;
    public TextView brandText;
    public TextView modelText;
    public ListView deviceList;
    /** The user's groups (default group first), each with its phones once opened. */
    public List<Message2> groups = new ArrayList<>();
    public ExpandableItemAdapter groupAdapter;
    /**
     * Models offered by the brand picker; selectedIndex points into it, with -1 meaning no model
     * was chosen.
     */
    public List<Contact> contacts = new ArrayList<>();
    public int selectedIndex = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_piliang;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing extra leaves type null, which matches none of the actions, so the reset-style
        // confirmation and batchResetUrl are used.
        type = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.tv_name)).setText(type);
        brandText = findViewById(R.id.tv_first);
        modelText = findViewById(R.id.tv_second);
        deviceList = findViewById(R.id.list);
        // The brand and model row is shown only for the new-phone action.
        findViewById(R.id.layout_top).setVisibility("批量一键新机".equals(type) ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(v -> AppManager.getInstance().finishCurrentActivity());
        // Requests the brand list with an empty brand parameter; PiLiangListHandler takes the
        // reply.
        brandText.setOnClickListener(v -> HttpClient.getInstance().request(this, ApiConfig.getInstance().brandListUrl + "?brand=",
                new PiLiangListHandler(this, Looper.getMainLooper()), token()));
        modelText.setOnClickListener(new BrandPickerListener(this));
        findViewById(R.id.btn_submit).setOnClickListener(new BatchActionListener(this));
        // Unlike the group list screen, nothing clears groups here, so this load is meant to run
        // once per screen.
        HttpClient.getInstance().request(this, ApiConfig.getInstance().configUrl, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 1) {
                    return;
                }
                try {
                    JSONArray array = new JSONObject(msg.getData().getString("request")).optJSONArray("lists");
                    Message2 defaultGroup = new Message2();
                    defaultGroup.time = -1L;
                    defaultGroup.text = "默认分组";
                    groups.add(defaultGroup);
                    for (int i = 0; array != null && i < array.length(); i++) {
                        Message2 group = new Message2();
                        group.time = array.getJSONObject(i).optInt("id");
                        group.text = array.getJSONObject(i).optString("groupName");
                        groups.add(group);
                    }
                    // Sorted before the adapter is built, so the indexes the adapter reports match
                    // this list.
                    Collections.sort(groups);
                    groupAdapter = new ExpandableItemAdapter(PiLiangActivity.this, groups, new PhonePicker());
                    deviceList.setAdapter(groupAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, token());
    }

    /** Opening a group loads its phones once; select-all and clear work on the group's phones. */
    class PhonePicker implements ExpandableItemAdapter.OnItemActionListener {
        /**
         * Toggles one phone; the index pair comes from the adapter and refers to groups and that
         * group's replies.
         */
        @Override
        public void onSubItemClick(int groupIndex, int deviceIndex) {
            CloudAuthInfo phone = groups.get(groupIndex).replies.get(deviceIndex);
            phone.selected = !phone.selected;
            groupAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClearClick(int groupIndex) {
            // Clears only this group's phones; the same phone in another group, such as the
            // default group, keeps its flag.
            for (CloudAuthInfo phone : groups.get(groupIndex).replies) {
                phone.selected = false;
            }
            groupAdapter.notifyDataSetChanged();
        }

        @Override
        public void onSelectAllClick(int groupIndex) {
            // Loads the group first if needed; the load then opens the group and selects every
            // phone in it.
            loadGroup(PiLiangActivity.this, groupIndex, true);
        }

        @Override
        public void onHeaderClick(int position) {
            Message2 group = groups.get(position);
            // The read flag marks a group as open. A loaded group with phones is just reopened; an
            // empty one is fetched again.
            if (group.read) {
                group.read = false;
                groupAdapter.notifyDataSetChanged();
            } else if (!group.replies.isEmpty()) {
                group.read = true;
                groupAdapter.notifyDataSetChanged();
            } else {
                loadGroup(PiLiangActivity.this, position, false);
            }
        }
    }

    /** Opens the group at index, loading its phones the first time; selectAll then picks them all. */
    public static void loadGroup(PiLiangActivity activity, int index, boolean selectAll) {
        // When the group is closed, the request below replaces its phones, so earlier picks in
        // that group are lost.
        Message2 group = activity.groups.get(index);
        if (group.read) {
            for (CloudAuthInfo phone : group.replies) {
                // With selectAll false this leaves each flag as it is and only refreshes the list,
                // which is how a plain open reuses this path.
                phone.selected = phone.selected || selectAll;
            }
            activity.groupAdapter.notifyDataSetChanged();
            return;
        }
        // Same URL rule as the group screen: -1 asks for every phone, and other ids add
        // "?groupId=".
        HttpClient.getInstance().request(activity, ApiConfig.getInstance().instanceListUrl + (group.time == -1 ? "" : "?groupId=" + group.time),
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what != 1) {
                            return;
                        }
                        try {
                            // getJSONArray throws when "infosList" is missing; the catch then
                            // leaves the group closed with its old phones.
                            JSONArray array = new JSONObject(msg.getData().getString("request")).getJSONArray("infosList");
                            // Cleared so that a repeated load replaces the phones instead of
                            // appending copies.
                            group.replies.clear();
                            for (int i = 0; i < array.length(); i++) {
                                CloudAuthInfo phone = new CloudAuthInfo();
                                phone.instanceCode = array.getJSONObject(i).optString("instanceCode");
                                phone.deviceName = array.getJSONObject(i).optString("deviceName");
                                phone.remainTime = array.getJSONObject(i).optLong("remainTime");
                                phone.remainTimeStr = activity.formatRemainingTime(phone.remainTime);
                                // Copies instanceCode, deviceName and remaining time into the list
                                // fields that the adapter shows.
                                phone.refreshDerived();
                                group.replies.add(phone);
                            }
                            // Set before the recursive call, so the call takes the read branch,
                            // applies selectAll and refreshes the list, and never requests again.
                            group.read = true;
                            loadGroup(activity, index, selectAll);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, token());
    }

    private static String token() {
        return sharedHelper.getUserStore().getUser().appId;
    }

    /** The picked phones' codes, each once (the default group lists every phone). */
    private static JSONArray checkedCodes(PiLiangActivity activity) {
        // A LinkedHashSet drops repeats and keeps the order in which codes were first found. For
        // example, if the default group has A and B selected and another group also has B, the
        // result is ["A","B"].
        Set<String> codes = new LinkedHashSet<>();
        for (Message2 group : activity.groups) {
            for (CloudAuthInfo phone : group.replies) {
                if (phone.selected) {
                    codes.add(phone.instanceCode);
                }
            }
        }
        return new JSONArray(codes);
    }

    /**
     * The list is filled in a posted runnable, after the popup content is set and shown.
     */
    public static void showBrands(PiLiangActivity activity, ArrayList brands) {
        PopupWindow popup = new PopupWindow(activity);
        View layout = LayoutInflater.from(activity).inflate(R.layout.layout_list_popup, null);
        ListView listView = layout.findViewById(R.id.paihao_listview);
        listView.post(new PiLiangBrandListRunnable(activity, brands, listView, popup));
        popup.setContentView(layout);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
        popup.setOutsideTouchable(true);
        // Anchored to the popup's own inflated layout, which has no window yet, so the popup is
        // placed through that view's window token.
        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
    }

    /** Reboot runs at once; a reset or new phone asks first. */
    public static void runBatchAction(PiLiangActivity activity) {
        // Collected once, so the count in the message and the request use the same set of phones.
        JSONArray codes = checkedCodes(activity);
        if (codes.length() == 0) {
            activity.showToastText("请选择云手机");
            return;
        }
        if ("批量重启".equals(activity.type)) {
            // Builds a comma-separated list with no leading comma; for example, codes A and B give
            // "?instanceCodes=A,B".
            StringBuilder query = new StringBuilder();
            for (int i = 0; i < codes.length(); i++) {
                query.append(i == 0 ? "" : ",").append(codes.optString(i));
            }
            HttpClient.getInstance().request(activity, ApiConfig.getInstance().rebootUrl + "?instanceCodes=" + query, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        activity.showToastText("重启成功");
                        // The screen closes only on success; a failed reboot leaves it open with
                        // the picks kept.
                        AppManager.getInstance().finishCurrentActivity();
                    }
                }
            }, token());
            return;
        }
        // Reset and new phone both reuse the delete dialog layout and only change its message.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_group_delete, null);
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ((TextView) view.findViewById(R.id.tv_dialog_msg)).setText(activity.type + "：" + codes.length() + "台云手机，数据将被清除，确定吗？");
        // A no-op listener on the container, so taps on the dialog body do not fall through to the
        // views behind it.
        view.findViewById(R.id.bottmo_menu_container).setOnClickListener(new BatchNoopListener(activity));
        view.findViewById(R.id.cancel_popup_button).setOnClickListener(new BatchPopupDismissListener(activity, popup));
        // Confirming leads to startGenerate; the phones are collected again there, at the moment
        // the request is sent.
        view.findViewById(R.id.confirm_popup_button).setOnClickListener(new PiLiangActionClickListener(activity, popup));
        popup.showAtLocation(activity.deviceList, Gravity.CENTER, 0, 0);
    }

    public static void startGenerate(PiLiangActivity activity) {
        try {
            JSONObject json = new JSONObject();
            // Sent as a JSON array in the body, unlike the comma-separated query used for reboot.
            json.put("instanceCodes", checkedCodes(activity));
            String url = ApiConfig.getInstance().batchResetUrl;
            if ("批量一键新机".equals(activity.type)) {
                // With no model picked, model, brand and manufacturer are all sent as empty
                // strings.
                Contact model = activity.selectedIndex == -1 ? null : activity.contacts.get(activity.selectedIndex);
                // Contact fields are reused: phone carries the model, name the brand and email the
                // manufacturer.
                json.put("model", model == null ? "" : model.phone);
                json.put("brand", model == null ? "" : model.name);
                json.put("manufacturer", model == null ? "" : model.email);
                // Only the new-phone action switches away from the reset endpoint; every other
                // type posts to batchResetUrl.
                url = ApiConfig.getInstance().batchNewPhoneUrl;
            }
            HttpClient.getInstance().request(1, activity, url, json, new PiLiangGenerateHandler(activity, Looper.getMainLooper()), token());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

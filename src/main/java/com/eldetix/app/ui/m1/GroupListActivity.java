/*
 * Manages the user's device groups, with the server as the source of truth. loadGroups rebuilds
 * groupItems from the config response, puts a local default group with id -1 in front, sorts the
 * list and posts a runnable to render it. expandedIndex names the one group whose phones the
 * adapter shows, and openGroup and applyInstances are the methods that change it. Create, menu,
 * delete and move popups are anchored on the list, and their buttons use separate callback
 * classes. Each request sends the stored user's appId as its token.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldetix.app.R;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.common.view.NoScrollListview;
import com.eldetix.app.model.CloudAuthInfo;
import com.eldetix.app.model.Message2;

import app.adapter.GroupListAdapter;
import app.adapter.GroupPopupAdapter;
import app.api.ApiConfig;
import app.api.HttpClient;
import app.ui.callbacks.GroupDeleteListener;
import app.ui.callbacks.GroupInstanceLoadHandler;
import app.ui.callbacks.GroupListAddHandler;
import app.ui.callbacks.GroupListCancelClickListener;
import app.ui.callbacks.GroupListCreateListener;
import app.ui.callbacks.GroupListEmptyClickListener;
import app.ui.callbacks.GroupListLoadRunnable;
import app.ui.callbacks.GroupListMenuCloseListener;
import app.ui.callbacks.GroupListMenuHideListener;
import app.ui.callbacks.GroupListNoopClickListener;
import app.ui.callbacks.GroupListPopupListener;
import app.ui.callbacks.GroupMoveHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The user's device groups: create, delete, list each group's phones and move a phone to another group. */
public class GroupListActivity extends BaseActivity {
    /**
     * Each Message2 stands for a group: time holds the group id, with -1 for the default group,
     * text holds the name, and replies holds the group's phones once they are loaded.
     */
    public List<Message2> groupItems = new ArrayList<>();
    public GroupListAdapter groupAdapter;
    public NoScrollListview noScrollListview;
    /** The group whose phones are shown, -1 for none. */
    public int expandedIndex = -1;
    /** The phone picked for a move to another group. */
    public CloudAuthInfo movingInstance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Home reloads its group picker and list when this screen closes
        setResult(HomeFragment.REQUEST_CODE_ADD_PHONE);
        noScrollListview = findViewById(R.id.noScrollListview);
        findViewById(R.id.iv_back).setOnClickListener(v -> AppManager.getInstance().finishCurrentActivity());
        findViewById(R.id.tv_addgroup).setOnClickListener(v -> showCreatePopup(this));
        loadGroups(this);
    }

    /**
     * Reads the appId of the stored user on each call, so every request carries the current login.
     */
    private static String token() {
        return sharedHelper.getUserStore().getUser().appId;
    }

    /**
     * Static and given the activity so the handler and callback classes can reuse it, for example
     * to refresh the list after a group is added or deleted.
     */
    public static void loadGroups(GroupListActivity activity) {
        HttpClient.getInstance().request(activity, ApiConfig.getInstance().configUrl, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any result other than 1 is dropped, so the list keeps what it showed before.
                if (msg.what != 1) {
                    return;
                }
                try {
                    JSONArray array = new JSONObject(msg.getData().getString("request")).optJSONArray("lists");
                    // The list and the open group are reset together; otherwise expandedIndex
                    // could point at a different group after the reload.
                    activity.groupItems.clear();
                    activity.expandedIndex = -1;
                    // The default group exists only on the client, so it is added again on every
                    // load and is never read from "lists".
                    Message2 defaultGroup = new Message2();
                    defaultGroup.time = -1L;
                    defaultGroup.text = "默认分组";
                    activity.groupItems.add(defaultGroup);
                    for (int i = 0; array != null && i < array.length(); i++) {
                        Message2 group = new Message2();
                        group.time = array.getJSONObject(i).optInt("id");
                        group.text = array.getJSONObject(i).optString("groupName");
                        activity.groupItems.add(group);
                    }
                    // Message2 sets the order; the default group may not stay first after sorting.
                    Collections.sort(activity.groupItems);
                    // Rendering is posted to the list view, so the adapter work happens after this
                    // handler returns.
                    activity.noScrollListview.post(new GroupListLoadRunnable(activity));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, token());
    }

    /** Shows a group's phones, loading them the first time. */
    public static void openGroup(GroupListActivity activity, int index) {
        // A second tap on the open group closes it; with expandedIndex at -1 no group shows
        // phones.
        if (activity.expandedIndex == index) {
            activity.expandedIndex = -1;
            activity.groupAdapter.notifyDataSetChanged();
        } else if (activity.groupItems.get(index).replies.size() == 0) {
            long id = activity.groupItems.get(index).time;
            // The default group is fetched without a groupId. For example, id 7 gives
            // instanceListUrl + "?groupId=7", while id -1 gives instanceListUrl with no query.
            HttpClient.getInstance().request(activity, ApiConfig.getInstance().instanceListUrl + (id == -1 ? "" : "?groupId=" + id),
                    new GroupInstanceLoadHandler(activity, Looper.getMainLooper(), index), token());
        } else {
            applyInstances(activity, index);
        }
    }

    /**
     * Opens the group at index; only one group can be open, so this closes any other.
     */
    public static void applyInstances(GroupListActivity activity, int index) {
        activity.expandedIndex = index;
        activity.groupAdapter.notifyDataSetChanged();
    }

    /**
     * Posts {"groupName": name}; the reply goes to GroupListAddHandler.
     */
    public static void createGroup(GroupListActivity activity, String name) {
        try {
            JSONObject json = new JSONObject();
            json.put("groupName", name);
            HttpClient.getInstance().request(1, activity, ApiConfig.getInstance().addGroupUrl, json,
                    new GroupListAddHandler(activity, Looper.getMainLooper()), token());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Moves movingInstance into the group at index. */
    public static void moveToGroup(GroupListActivity activity, int index) {
        // Needs movingInstance to have been set by showMovePopup; the phone is identified by its
        // padCode, which refreshDerived copies from instanceCode.
        try {
            JSONObject json = new JSONObject();
            json.put("instanceCode", activity.movingInstance.padCode);
            // Picking the default group sends groupId -1.
            json.put("groupId", activity.groupItems.get(index).time);
            HttpClient.getInstance().request(1, activity, ApiConfig.getInstance().moveGroupUrl, json,
                    new GroupMoveHandler(activity, Looper.getMainLooper()), token());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The popup fills the screen, gets a transparent background and is focusable, so a tap outside
     * its content can close it. It is anchored on the list view only to reach the window.
     */
    private static PopupWindow showPopup(GroupListActivity activity, View view, int gravity) {
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.showAtLocation(activity.noScrollListview, gravity, 0, 0);
        return popup;
    }

    public static void showCreatePopup(GroupListActivity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_group_edit, null);
        PopupWindow popup = showPopup(activity, view, Gravity.CENTER);
        view.findViewById(R.id.bottmo_menu_container).setOnClickListener(new GroupListEmptyClickListener(activity));
        view.findViewById(R.id.cancel_popup_button).setOnClickListener(new GroupListCancelClickListener(activity, popup));
        view.findViewById(R.id.confirm_popup_button).setOnClickListener(
                new GroupListCreateListener(activity, (EditText) view.findViewById(R.id.ed_name), popup));
    }

    /** A group's menu: show or hide its phones, delete it (not the default group). */
    public static void showGroupMenu(GroupListActivity activity, int index) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_group_menu, null);
        PopupWindow popup = showPopup(activity, view, Gravity.BOTTOM);
        ((TextView) view.findViewById(R.id.menu_title)).setText(activity.groupItems.get(index).text);
        ((TextView) view.findViewById(R.id.menu_open)).setText(activity.expandedIndex == index ? "收起云手机" : "查看云手机");
        // The delete entry is hidden for the default group, because it has no server id to delete.
        view.findViewById(R.id.menu_delete).setVisibility(activity.groupItems.get(index).time == -1 ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.layout_idcdata).setOnClickListener(new GroupListMenuHideListener(activity, popup));
        view.findViewById(R.id.menu_content).setOnClickListener(new GroupListNoopClickListener(activity));
        view.findViewById(R.id.menu_cancel).setOnClickListener(new GroupListMenuHideListener(activity, popup));
        // The popup is dismissed before the group opens, so the list updates behind a closed menu.
        view.findViewById(R.id.menu_open).setOnClickListener(v -> {
            popup.dismiss();
            openGroup(activity, index);
        });
        view.findViewById(R.id.menu_delete).setOnClickListener(v -> {
            popup.dismiss();
            showDeletePopup(activity, index);
        });
    }

    /**
     * Confirming runs GroupDeleteListener with the group's index into groupItems, so the list must
     * not be reloaded while this popup is open.
     */
    public static void showDeletePopup(GroupListActivity activity, int index) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_group_delete, null);
        PopupWindow popup = showPopup(activity, view, Gravity.CENTER);
        ((TextView) view.findViewById(R.id.tv_dialog_msg)).setText("删除分组 " + activity.groupItems.get(index).text + " ？");
        view.findViewById(R.id.cancel_popup_button).setOnClickListener(new GroupListMenuCloseListener(activity, popup));
        view.findViewById(R.id.confirm_popup_button).setOnClickListener(new GroupDeleteListener(activity, popup, index));
    }

    public static void showMovePopup(GroupListActivity activity, CloudAuthInfo instance) {
        // Stored first because moveToGroup reads it later, after the user picks a group from this
        // list.
        activity.movingInstance = instance;
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_list_popup, null);
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
        popup.setOutsideTouchable(true);
        ((ListView) view.findViewById(R.id.paihao_listview)).setAdapter(
                new GroupPopupAdapter(activity, activity.groupItems, new GroupListPopupListener(activity, popup)));
        popup.showAtLocation(activity.noScrollListview, Gravity.CENTER, 0, 0);
    }
}

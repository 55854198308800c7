/*
 * Bound to one list position when constructed. For a message whose what is 1, it reads the first
 * object of the JSON array under "request". It updates that instance's name, remaining time,
 * formatted time text and status, then redraws only that grid cell. Each field falls back to its
 * current value when its key is missing, so a partial answer changes only what it names.
 */
package com.cloudphone.app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.model.CloudAuthInfo;
import com.eldetix.app.ui.m1.HomeFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One instance's details ([{deviceName, remainTime, status}]): updates its entry in the list. */
public class InstanceDetailHandler extends Handler {
    private final HomeFragment fragment;
    private final int position;

    public InstanceDetailHandler(HomeFragment fragment, Looper looper, int position) {
        super(looper);
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            try {
                // An empty array makes getJSONObject(0) throw a JSONException, which leaves the
                // instance unchanged.
                JSONObject obj = new JSONArray(msg.getData().getString("request")).getJSONObject(0);
                CloudAuthInfo instance = fragment.instances.get(position);
                instance.name = obj.optString("deviceName", instance.name);
                instance.remainingTime = obj.optLong("remainTime", instance.remainingTime);
                // The text is recomputed even when remainTime was absent, using the kept value.
                instance.remainingTimeText = fragment.activity.formatRemainingTime(instance.remainingTime);
                instance.status = obj.optInt("status", instance.status);
                // notifyItemChanged redraws only this position, not the whole grid.
                fragment.instanceAdapter.notifyItemChanged(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

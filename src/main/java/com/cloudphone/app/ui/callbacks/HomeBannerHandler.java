/*
 * Runs on the given Looper and acts only on messages whose what is 1. It parses the JSON array
 * string under "request" and joins each object's value followed by four spaces. The trimmed result
 * goes into the fragment's marquee TextView, which is then selected so it can scroll.
 */
package com.cloudphone.app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.m1.HomeFragment;

import org.json.JSONArray;
import org.json.JSONException;

/** Shows the banner texts ([{value}]) in the home page's scrolling line. */
public class HomeBannerHandler extends Handler {
    private final HomeFragment fragment;

    public HomeBannerHandler(HomeFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            try {
                JSONArray array = new JSONArray(msg.getData().getString("request"));
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < array.length(); i++) {
                    // optString gives "" for a missing value. For example,
                    // [{"value":"A"},{"value":"B"}] builds "A    B    ", trimmed to "A    B".
                    text.append(array.getJSONObject(i).optString("value")).append("    ");
                }
                fragment.tv_marquee.setText(text.toString().trim());
                fragment.tv_marquee.setSelected(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * One step of the repeating screenshot cycle. For a message whose what is 1, it turns the JSON
 * array under "request" into Thumbnail objects holding an instance code and an address. These go
 * to HomeFragment.loadScreenshots. When there is nothing to load, postRefresh is called instead,
 * so the cycle keeps going. That happens when what was not 1, the array was empty, or parsing
 * failed before the first entry.
 */
package com.cloudphone.app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.model.Thumbnail;
import com.eldetix.app.ui.m1.HomeFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Screenshot addresses for the visible instances ([{instanceCode, url}]): starts loading them.
 * An empty or failed round schedules the next one.
 */
public class ScreenshotHandler extends Handler {
    private final HomeFragment fragment;

    public ScreenshotHandler(HomeFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Created before the check so every path reaches the size test below.
        List<Thumbnail> thumbnails = new ArrayList<>();
        if (msg.what == 1) {
            try {
                JSONArray array = new JSONArray(msg.getData().getString("request"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    Thumbnail thumbnail = new Thumbnail();
                    thumbnail.title = obj.optString("instanceCode");
                    thumbnail.url = obj.optString("url");
                    thumbnails.add(thumbnail);
                }
            } catch (JSONException e) {
                // A parse error partway through keeps the thumbnails already built, so those
                // entries still load.
                e.printStackTrace();
            }
        }
        if (thumbnails.size() > 0) {
            HomeFragment.loadScreenshots(fragment, thumbnails);
        } else {
            HomeFragment.postRefresh(fragment);
        }
    }
}

/*
 * Takes the JSON array string stored under "request" in a what == 1 message, turns it into a list
 * of brand strings and shows them with HomeFragment.showListPopup. Malformed JSON is caught and
 * only printed, and an empty array shows nothing.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.m1.HomeFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handler for brand list load
 */
public class HomeBrandListHandler extends Handler {
    private final HomeFragment fragment;

    public HomeBrandListHandler(HomeFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            try {
                String request = msg.getData().getString("request");
                JSONArray jsonArray = new JSONArray(request);
                ArrayList<String> brands = new ArrayList<>();
                // optString turns each element into text, so e.g. ["A", 5] becomes "A" and "5".
                for (int i = 0; i < jsonArray.length(); i++)
                    brands.add(jsonArray.optString(i));
                if (brands.size() > 0) {
                    HomeFragment.showListPopup(fragment, brands);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

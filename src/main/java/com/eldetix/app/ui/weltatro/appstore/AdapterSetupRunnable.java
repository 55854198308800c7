/*
 * Builds an AppStoreAdapter over the activity's appList. It stores the adapter back on the
 * activity and attaches it to the activity's recycler view with a vertical linear layout manager.
 */
package com.eldetix.app.ui.weltatro.appstore;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.eldetix.app.adapter.AppStoreAdapter;

/** Sets the app store list's adapter on its first load. */
public class AdapterSetupRunnable implements Runnable {
    public final AppStoreMainActivity activity;

    public AdapterSetupRunnable(AppStoreMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter = new AppStoreAdapter(activity, activity.appList);
        activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.recyclerView.setAdapter(activity.adapter);
    }
}

/*
 * Ends one screenshot round. Each loaded bitmap in AppInfoCache's items is copied into every
 * instance whose padCode equals the item's title. The grid is then refreshed if its adapter
 * exists, and postRefresh is called, so each finished round queues the next one.
 */
package com.cloudphone.app.ui.callbacks;

import com.eldetix.app.model.CloudAuthInfo;
import com.eldetix.app.model.Thumbnail;
import com.eldetix.app.ui.m1.HomeFragment;

import app.api.AppInfoCache;

/** End of a screenshot round: shows the loaded screenshots and schedules the next round. */
public class HomeScreenshotCallback implements Runnable {
    private final HomeFragment fragment;

    public HomeScreenshotCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        for (Thumbnail thumbnail : AppInfoCache.getInstance().items) {
            for (CloudAuthInfo instance : fragment.instances) {
                // Items without a bitmap are skipped, so such an instance keeps its previous
                // screenshot.
                if (thumbnail.bitmap != null && thumbnail.title.equals(instance.padCode)) {
                    instance.screenshot = thumbnail.bitmap;
                }
            }
        }
        // instanceAdapter may still be null here if HomeRecyclerPostRunnable has not run yet.
        if (fragment.instanceAdapter != null) {
            fragment.instanceAdapter.notifyDataSetChanged();
        }
        HomeFragment.postRefresh(fragment);
    }
}

/*
 * Holds the gift-list activity for the nested GiftClickHandler, the GiftRecyclerAdapter listener,
 * which reaches the screen through callback.activity.
 */
package app.ui.callbacks2;

import app.adapter.GiftRecyclerAdapter;

import com.eldetix.app.ui.m3.GiftListActivity;

public class GiftListCallback {
    public final GiftListActivity activity;

    public GiftListCallback(GiftListActivity activity) {
        this.activity = activity;
    }

    public static class GiftClickHandler implements GiftRecyclerAdapter.GiftListener {
        public final GiftListCallback callback;

        public GiftClickHandler(GiftListCallback callback) {
            this.callback = callback;
        }
    }
}

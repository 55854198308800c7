/*
 * On pull-to-refresh, stops the spinner at once, resets paging to page 1, and empties and redraws
 * the gift list. It then reloads gifts through loadGifts and shows a toast.
 */
package app.ui.callbacks2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.eldetix.app.ui.m3.GiftListActivity;

public class GiftListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final GiftListActivity activity;

    public GiftListRefreshListener(GiftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshLayout.setRefreshing(false);
        activity.pageNo = 1;
        activity.gifts.clear();
        activity.adapter.notifyDataSetChanged();
        activity.loadGifts();
        activity.showToastText("");
    }
}

/*
 * When run, wires up the gift list on the activity. It builds the adapter over activity.gifts with
 * a vertical layout manager, and adds a scroll listener that loads the next page at the end of the
 * list. It also sets the pull-to-refresh colours and listener.
 */
package app.ui.callbacks2;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GiftRecyclerAdapter;

import com.eldetix.app.ui.m3.GiftListActivity;

public class GiftListSetupRunnable implements Runnable {
    public final GiftListActivity activity;

    public GiftListSetupRunnable(GiftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter = new GiftRecyclerAdapter(activity, activity.gifts, new GiftListCallback.GiftClickHandler(new GiftListCallback(activity)));
        activity.layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        activity.recyclerView.setLayoutManager(activity.layoutManager);
        activity.recyclerView.setAdapter(activity.adapter);
        activity.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                // Loads more only once scrolling stops with the last item in view; e.g. 20 items
                // with last visible position 19 gives 19 + 1 == 20, so pageNo goes up and
                // loadGifts runs.
                if (state == RecyclerView.SCROLL_STATE_IDLE && activity.layoutManager.findLastVisibleItemPosition() + 1 == activity.adapter.getItemCount()) {
                    activity.pageNo++;
                    activity.loadGifts();
                }
            }
        });
        activity.refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        activity.refreshLayout.setOnRefreshListener(new GiftListRefreshListener(activity));
    }
}

/*
 * Wires the order history screen: the adapter over the shared orders list, a vertical layout
 * manager, a paging scroll listener, and the swipe-refresh colours and listener. The two scroll
 * callbacks share the activity's offset field; onScrolled writes the last visible position and
 * onScrollStateChanged reads it.
 */
package app.ui.callbacks2;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OrderHistoryAdapter;

import com.eldetix.app.ui.m3.OrderHistoryActivity;

public class OrderHistorySetupRunnable implements Runnable {
    public final OrderHistoryActivity activity;

    public OrderHistorySetupRunnable(OrderHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter = new OrderHistoryAdapter(activity, activity.orders);
        activity.layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        activity.recyclerView.setLayoutManager(activity.layoutManager);
        activity.recyclerView.setAdapter(activity.adapter);
        activity.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load the next page once scrolling stops on the last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE && activity.offset + 1 == activity.adapter.getItemCount()) {
                    // Example: with 20 items, scrolling until position 19 is the last visible one
                    // sets offset to 19. When scrolling stops, 19 + 1 equals the item count, so
                    // pageNo advances and loadOrders runs.
                    activity.pageNo++;
                    activity.loadOrders();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Updated on each scroll movement, so the idle check compares against the position
                // from the latest movement.
                activity.offset = activity.layoutManager.findLastVisibleItemPosition();
            }
        });
        activity.refreshLayout.setRefreshing(false);
        activity.refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        activity.refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        activity.refreshLayout.setOnRefreshListener(new OrderHistoryRefreshListener(activity));
    }
}

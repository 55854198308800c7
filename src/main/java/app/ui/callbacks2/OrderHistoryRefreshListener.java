/*
 * Pull-to-refresh for the order history stops the spinner immediately, resets pageNo to 1, and
 * clears orders. It notifies the adapter so the emptied list is drawn before loadOrders fetches
 * again, then shows a toast.
 */
package app.ui.callbacks2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.eldetix.app.ui.m3.OrderHistoryActivity;

public class OrderHistoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final OrderHistoryActivity activity;

    public OrderHistoryRefreshListener(OrderHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshLayout.setRefreshing(false);
        activity.pageNo = 1;
        activity.orders.clear();
        activity.adapter.notifyDataSetChanged();
        activity.loadOrders();
        activity.showToastText("");
    }
}

/*
 * Handles a pull to refresh on the script requirements list. It hides the spinner, empties the
 * list and asks the activity to load it again.
 */
package app.ui.callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.eldetix.app.ui.m1.ScriptRequirementsListActivity;

public class ScriptRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ScriptRequirementsListActivity activity;

    public ScriptRefreshListener(ScriptRequirementsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshLayout.setRefreshing(false);
        // Clearing and then notifying keeps the adapter in step with the emptied list before
        // loadRequirements is called.
        activity.requirements.clear();
        activity.adapter.notifyDataSetChanged();
        activity.loadRequirements();
        activity.showToastText("刷新成功");
    }
}

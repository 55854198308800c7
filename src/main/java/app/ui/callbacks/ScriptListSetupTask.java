/*
 * Runnable that wires up ScriptRequirementsListActivity's list. It builds the adapter over the
 * activity's requirements and gives the recycler view a vertical layout manager and that adapter.
 * It then sets up the swipe-to-refresh control with colours and a ScriptRefreshListener.
 */
package app.ui.callbacks;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.eldetix.app.ui.m1.ScriptRequirementsListActivity;

import app.adapter.ScriptRequirementAdapter;

public class ScriptListSetupTask implements Runnable {
    public final ScriptRequirementsListActivity activity;

    public ScriptListSetupTask(ScriptRequirementsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The click listener is an anonymous class with no overrides, so item clicks do only what
        // the interface's default methods do.
        activity.adapter = new ScriptRequirementAdapter(activity, activity.requirements, new ScriptRequirementAdapter.OnRequirementClickListener() {
        });
        // false keeps items in normal, non-reversed order.
        activity.layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        activity.recyclerView.setLayoutManager(activity.layoutManager);
        activity.recyclerView.setAdapter(activity.adapter);
        // setRefreshing(false) clears any spinner, so the list starts idle.
        activity.refreshLayout.setRefreshing(false);
        activity.refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        activity.refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // Each pull is handled by a ScriptRefreshListener holding this activity.
        activity.refreshLayout.setOnRefreshListener(new ScriptRefreshListener(activity));
    }
}

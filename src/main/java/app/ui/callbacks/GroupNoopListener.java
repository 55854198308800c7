/*
 * Click listener with an empty onClick, so a view it is set on swallows clicks without doing
 * anything for GroupListActivity.
 */
package app.ui.callbacks;

import com.eldetix.app.ui.m1.GroupListActivity;

public class GroupNoopListener implements android.view.View.OnClickListener {
    public final GroupListActivity activity;

    public GroupNoopListener(GroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
    }
}

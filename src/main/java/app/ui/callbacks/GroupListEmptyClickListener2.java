package app.ui.callbacks;

import android.view.View;

import com.eldetix.app.ui.m1.GroupListActivity;

/**
 * Click handler with an empty body, so clicks on its view do nothing.
 */
public class GroupListEmptyClickListener2 implements View.OnClickListener {
    public final GroupListActivity activity;

    public GroupListEmptyClickListener2(GroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}

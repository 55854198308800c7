package app.ui.callbacks;

import android.view.View;
import android.widget.PopupWindow;

import com.eldetix.app.ui.m1.GroupListActivity;

/**
 * Click handler on the group list screen that only dismisses the popup it holds.
 */
public class GroupListMenuCloseListener implements View.OnClickListener {
    public final GroupListActivity activity;
    public final PopupWindow popup;

    public GroupListMenuCloseListener(GroupListActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        this.popup.dismiss();
    }
}

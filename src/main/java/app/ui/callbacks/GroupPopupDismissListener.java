/*
 * Click listener that dismisses the PopupWindow given to its constructor. It also holds a
 * GroupListActivity reference, which onClick never reads.
 */
package app.ui.callbacks;

import com.eldetix.app.ui.m1.GroupListActivity;

public class GroupPopupDismissListener implements android.view.View.OnClickListener {
    public final GroupListActivity activity;
    public final android.widget.PopupWindow popup;

    public GroupPopupDismissListener(GroupListActivity activity, android.widget.PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(android.view.View v) {
        popup.dismiss();
    }
}

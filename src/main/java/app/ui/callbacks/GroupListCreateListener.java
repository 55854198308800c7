package app.ui.callbacks;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.eldetix.app.ui.m1.GroupListActivity;

/**
 * Creates a group from the typed name, keeping the popup open while the name is empty.
 */
public class GroupListCreateListener implements View.OnClickListener {
    public final GroupListActivity activity;
    public final EditText input;
    public final PopupWindow popup;

    public GroupListCreateListener(GroupListActivity activity, EditText input, PopupWindow popup) {
        this.activity = activity;
        this.input = input;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // Empty input shows a toast and returns with the popup still open.
        if (this.input.getText().toString().trim().length() == 0) {
            this.activity.showToastText("名称不能为空");
            return;
        }
        this.popup.dismiss();
        // The name sent to createGroup is trimmed.
        GroupListActivity.createGroup(this.activity, this.input.getText().toString().trim());
    }
}

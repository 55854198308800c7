/*
 * Closes the group list popup passed in when the bound view is tapped. The window is fixed at
 * construction, so each popup needs its own instance.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.PopupWindow;

import com.eldetix.app.ui.m1.GroupListActivity;

/**
 * 分组列表弹窗解散按钮点击监听器
 */
public class GroupListDismissClickListener implements View.OnClickListener {
    private final GroupListActivity activity;
    private final PopupWindow window;

    public GroupListDismissClickListener(GroupListActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}

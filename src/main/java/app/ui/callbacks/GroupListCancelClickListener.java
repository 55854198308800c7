/*
 * Closes the group list popup given to the constructor when the bound view is clicked. The window
 * is fixed at construction, so each popup needs its own instance.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.PopupWindow;

import com.eldetix.app.ui.m1.GroupListActivity;

/**
 * 分组列表弹窗取消按钮点击监听器
 */
public class GroupListCancelClickListener implements View.OnClickListener {
    private final GroupListActivity activity;
    private final PopupWindow window;

    public GroupListCancelClickListener(GroupListActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}

/*
 * Handles a pick in the phone-list popup: closes the popup, stores the chosen index in the
 * activity and shows that phone's name.
 */
package app.ui.callbacks2;

import android.widget.PopupWindow;

import app.adapter.SimpleListAdapter;

import com.eldetix.app.ui.m3.CodeAddExtendActivity;

public class CodeSelectListener implements SimpleListAdapter.SimpleClickListener {
    public final CodeAddExtendActivity activity;
    public final PopupWindow popupWindow;

    public CodeSelectListener(CodeAddExtendActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(int position) {
        popupWindow.dismiss();
        // position indexes activity.instances directly, so the popup's list must keep the same
        // order.
        activity.selectedIndex = position;
        activity.tv_name.setText(activity.instances.get(position).name);
    }
}

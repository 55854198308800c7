/*
 * Handles a tap on a status list row by closing the popup. It then reopens the control screen
 * through ControlYunActivity.openControlActivity, but only when the tapped row differs from the
 * activity's vmPosition.
 */
package app.ui.callbacks;

import android.widget.PopupWindow;

import com.eldetix.app.ui.m1.ControlYunActivity;

import app.adapter.StatusListAdapter;

public class ControlYunSwitchListener implements StatusListAdapter.StatusClickListener {
    private final ControlYunActivity activity;
    private final PopupWindow window;

    public ControlYunSwitchListener(ControlYunActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onItemClick(int position) {
        window.dismiss();
        // Tapping the row already selected only closes the popup, e.g. vmPosition 2 and a tap on 2
        // reload nothing.
        if (activity.vmPosition != position) {
            activity.vmPosition = position;
            ControlYunActivity.openControlActivity(activity);
        }
    }
}

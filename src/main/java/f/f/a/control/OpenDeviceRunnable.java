/*
 * Reopens the control screen for the currently selected device. It picks the activity from that
 * device's sdkType, 1 or 3, passes the whole device list and position, then finishes the current
 * activity; any other sdkType does nothing.
 */
package f.f.a.control;

import android.content.Intent;

import com.eldetix.app.common.AppManager;
import com.eldetix.app.sdkailayun.ControlAiLaYunActivity;
import com.eldetix.app.ui.m1.ControlYunActivity;

import java.io.Serializable;

public class OpenDeviceRunnable implements Runnable {

    public final ControlAiLaYunActivity activity;

    public OpenDeviceRunnable(ControlAiLaYunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        if (activity.controlVmItems.get(activity.position).sdkType == 1) {
            intent.setClass(activity, ControlYunActivity.class);
        } else if (activity.controlVmItems.get(activity.position).sdkType == 3) {
            intent.setClass(activity, ControlAiLaYunActivity.class);
        } else {
            return;
        }
        // The list is cast to Serializable, so a list type that does not implement it throws here.
        intent.putExtra("ControlVmItem", (Serializable) activity.controlVmItems);
        intent.putExtra("position", activity.position);
        activity.startActivity(intent);
        AppManager.getInstance().finishCurrentActivity();
    }
}

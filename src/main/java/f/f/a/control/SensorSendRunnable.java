/*
 * Sends one sample of sensor type 1 to the SDK, taking x, y and z from the same index of three
 * arrays; the run built with index 3 also clears the activity's shaking flag.
 */
package f.f.a.control;

import com.eldetix.app.sdkailayun.ControlAiLaYunActivity;

public class SensorSendRunnable implements Runnable {

    public final ControlAiLaYunActivity activity;
    public final float[] xs;
    public final int index;
    public final float[] ys;
    public final float[] zs;

    public SensorSendRunnable(ControlAiLaYunActivity activity, float[] xs, int index, float[] ys, float[] zs) {
        this.activity = activity;
        this.xs = xs;
        this.index = index;
        this.ys = ys;
        this.zs = zs;
    }

    @Override
    public void run() {
        activity.sdk.sendSensor(1, xs[index], ys[index], zs[index]);
        if (index == 3) {
            activity.shaking = false;
        }
    }
}

package f.f.a.control;

import com.eldetix.app.sdkailayun.ControlAiLaYunActivity;

public class SensorSendRunnable implements Runnable {

    public final ControlAiLaYunActivity activity;
    public final float[] values;
    public final int index;
    public final float[] xs;
    public final float[] ys;

    public SensorSendRunnable(ControlAiLaYunActivity activity, float[] values, int index, float[] xs, float[] ys) {
        this.activity = activity;
        this.values = values;
        this.index = index;
        this.xs = xs;
        this.ys = ys;
    }

    @Override
    public void run() {
        activity.sdk.sendSensor(1, values[index], xs[index], ys[index]);
        if (index == 3) {
            activity.shaking = false;
        }
    }
}

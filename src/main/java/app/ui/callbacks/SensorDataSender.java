package app.ui.callbacks;

import com.eldetix.app.ui.m1.ControlYunActivity;
import com.nortetec.play.PlaySdkManager;

/**
 * Sends the x, y and z values at one index as a single accelerometer sensor-data call.
 */
public class SensorDataSender implements Runnable {
    public final ControlYunActivity activity;
    public final float[] xValues;
    public final int index;
    public final float[] yValues;
    public final float[] zValues;

    public SensorDataSender(ControlYunActivity activity, float[] xValues, int index, float[] yValues, float[] zValues) {
        this.activity = activity;
        this.xValues = xValues;
        this.index = index;
        this.yValues = yValues;
        this.zValues = zValues;
    }

    @Override
    public void run() {
        float[] data = new float[]{this.xValues[this.index], this.yValues[this.index], this.zValues[this.index]};
        this.activity.playSdk.sendSensorData(PlaySdkManager.SENSOR_TYPE_ACCELEROMETER, data);
        // Only the run with index 3 clears shaking. Each array needs an element at index.
        if (this.index == 3) {
            this.activity.shaking = false;
        }
    }
}

/*
 * Parses a storage-usage reply on the main looper and shows it in the activity's space text,
 * percent text and progress bar. It then copies the maximum and used sizes into
 * FileUploadManager's capacity and usage. Any failure is only printed, and the fields keep their
 * old values.
 */
package app.weltatro;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.weltatro.WeltaTroActivity;

import org.json.JSONObject;

public class SpaceUsageHandler extends Handler {
    public final WeltaTroActivity activity;
    public SpaceUsageHandler(WeltaTroActivity activity, Looper mainLooper) {
        super(mainLooper);
        this.activity=activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String data = msg.getData().getString("request");

        try {
            JSONObject jsonObject = new JSONObject(data);

            double sizeMax   = jsonObject.optLong("sizeMax");
            double sizeUse   = jsonObject.optLong("sizeUse");

            // Both sizes are divided by activity.totalSpace. Example: with totalSpace 1024,
            // sizeUse 512 and sizeMax 2048, the text reads "0.50G/2G"; the maximum is truncated to
            // an int.
            activity.tv_Space.setText(String.format("%.2f",sizeUse/activity.totalSpace)+"G/"+(int)(sizeMax/activity.totalSpace)+"G");
            // Example: 512 * 100 / 2048 gives "25.00%".
            activity.tv_SpaceUseSize.setText(String.format("%.2f",(sizeUse*100)/sizeMax)+"%");
            // The bar gets the percent truncated to an int, so 25.9 becomes 25.
            int value = (int)((sizeUse*100)/sizeMax);
            activity.progressBar_SpaceUseSize.setProgress(value);

            FileUploadManager uploadManager = FileUploadManager.getInstance();
            uploadManager.capacity = sizeMax;
            uploadManager.usage = sizeUse;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

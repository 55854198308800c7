/*
 * Runs on the main thread with the response text and treats a JSON code of 200 as success. On
 * success it either starts the activity's follow-up step or shows a toast, then dismisses the
 * upload popup.
 */
package app.upload;

import com.eldetix.app.ui.m1.FileUploadActivity;
import app.weltatro.FileUploadTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadResponseRunnable implements Runnable {
    public final Object body;
    public final ResultCallback callback;

    public UploadResponseRunnable(ResultCallback callback, Object body) {
        this.callback = callback;
        this.body = body;
    }

    @Override
    public void run() {
        FileUploadTask task = (FileUploadTask) callback;
        String response = (String) body;
        System.out.println("response=" + response);
        try {
            // optInt returns 0 when code is missing, so such a response takes the non-success
            // branch; text that is not a JSON object throws JSONException, skipping the toast but
            // still reaching dismissPopup.
            if (new JSONObject(response).optInt("code") == 200) {
                // runFollowUp receives the task's file path and name only in batch mode with more
                // than one instance code.
                if (task.activity.isBatch && task.activity.instanceCodes.length() > 1) {
                    FileUploadActivity.runFollowUp(task.activity, task.filePath, task.fileName);
                } else {
                    task.activity.showToastText("\u4e0a\u4f20\u6210\u529f\uff0c\u7a0d\u7b49\u51e0\u5206\u949f\uff0c\u4e91\u624b\u673a\u6b63\u5728\u63a5\u6536\u3002\u3002");
                }
            } else {
                task.activity.showToastText("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FileUploadActivity.dismissPopup(task.activity);
    }
}

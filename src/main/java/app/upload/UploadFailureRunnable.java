/*
 * Runs on the main thread after a failed call, choosing the toast text by the activity's last
 * posted progress, closing the upload popup and printing the stack trace.
 */
package app.upload;

import com.eldetix.app.ui.m1.FileUploadActivity;
import app.weltatro.FileUploadTask;

import okhttp3.Call;

public class UploadFailureRunnable implements Runnable{
    public final Call call;
    public final Exception exception;
    public final ResultCallback callback;

    public UploadFailureRunnable(ResultCallback callback, Call call, Exception exception) {
        this.callback = callback;
        this.call = call;
        this.exception = exception;
    }

    @Override
    public void run() {
        // The callback must be a FileUploadTask, as in ProgressSink.
        FileUploadTask task = (FileUploadTask) callback;
        FileUploadActivity activity = task.activity;
        // a failure after the whole file was sent is still shown as a success
        activity.showToastText(activity.progress == 100
                ? "\u4e0a\u4f20\u6210\u529f\uff0c\u7a0d\u7b49\u51e0\u5206\u949f\uff0c\u4e91\u624b\u673a\u6b63\u5728\u63a5\u6536\u3002\u3002"
                : "");
        // The popup is dismissed whichever message was shown.
        FileUploadActivity.dismissPopup(task.activity);
        exception.printStackTrace();
    }
}

/*
 * Okio sink wrapper that passes upload bytes to the real sink and counts them against the request
 * body's content length. It posts the resulting percentage to the upload screen on the main
 * thread.
 */
package app.upload;

import com.eldetix.app.ui.m1.FileUploadActivity;
import app.weltatro.FileUploadTask;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public class ProgressSink extends ForwardingSink {

    public long bytesWritten = 0;
    public long totalBytes = 0;
    public final TransferManager.ProgressRequestBody requestBody;

    public ProgressSink(TransferManager.ProgressRequestBody requestBody, Sink delegate) {
        super(delegate);
        this.requestBody = requestBody;
    }

    @Override
    public void write(Buffer source, final long byteCount) throws IOException {
        // Bytes are forwarded before they are counted, so a failing write throws before progress
        // is advanced or posted.
        delegate().write(source, byteCount);
        if (totalBytes == 0) {
            //获得contentLength的值，后续不再调用
            totalBytes = requestBody.contentLength();
        }
        bytesWritten += byteCount;

        // Progress is a fraction from 0 to 1; for example, 512 bytes written of 2048 in total
        // gives 0.25, shown as 25%.
        final float progress = bytesWritten * 1.0f / totalBytes;

        ResultCallback.handler.post(new Runnable() {
            @Override
            public void run() {
                // The body's callback must be a FileUploadTask, otherwise this cast throws on the
                // main thread.
                FileUploadTask task = (FileUploadTask) requestBody.callback;
                FileUploadActivity activity = task.activity;
                activity.progress = (int) (progress * 100.0F);
                activity.tvProgress.setText(task.fileName + "" + task.activity.progress + "%");
                task.activity.progressBar.setMax(100);
                activity.progressBar.setProgress(activity.progress);
            }
        });
    }
}

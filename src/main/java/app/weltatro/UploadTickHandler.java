/*
 * Finishes the current upload task on every message, whatever its code, by calling
 * FileUploadManager.onUploadSuccess on the given looper, which removes the head task and continues
 * the queue.
 */
package app.weltatro;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 *  上传完成回调
 */
public class UploadTickHandler extends Handler {
    public final FileUploadManager manager;

    public UploadTickHandler(FileUploadManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        manager.onUploadSuccess();
    }
}

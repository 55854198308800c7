/*
 * Handles the server reply to FileUploadManager's MD5 check for one queued task, on the main
 * looper. A JSON code of 200 counts the file as already stored and finishes the task without
 * uploading; any other code sends the task to OssUploader.
 */
package app.weltatro;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.eldetix.app.user.UploadTask;

import org.json.JSONObject;

public class Md5CheckHandler extends Handler {
    public final FileUploadManager manager;
    public final UploadTask item;

    public Md5CheckHandler(FileUploadManager manager, Looper mainLooper, UploadTask item) {
        super(mainLooper);
        this.manager = manager;
        this.item = item;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String response = msg.getData().getString("request");
        switch (msg.what) {
            case 1:
                try {
                    JSONObject res = new JSONObject(response);
                    // A missing "code" reads as 0 and so leads to an upload.
                    int code = res.optInt("code",0);
                    if(code == 200){
                        Log.e("FileUpLoadUtils", "文件已存在");
                        manager.onUploadSuccess();
                    }else {
                        OssUploader.getInstance().uploadFile(item);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // A malformed reply stops the run with the task still queued.
                    manager.stopUpload();
                }
                break;
            case 9:
            // Codes 9 and 400 restart the loop without removing the task, so the same head task is
            // checked again.
            case 400:
                manager.resumeUpload();
                break;
            default:
                break;
        }
    }

}

/*
 * Handles the reply to an existence check for a file about to be uploaded from FileUploadActivity.
 * It keeps the activity, file, name and target folder so that, when the reply arrives, it can
 * either start the upload through FileUploadActivity.uploadFile or close the popup and show the
 * success toast. Message code 1 carries the JSON reply under the "request" key, and code 9 only
 * closes the popup.
 */
package app.weltatro;

import android.os.Handler;
import android.os.Message;

import com.eldetix.app.ui.m1.FileUploadActivity;

import java.io.File;

import org.json.JSONObject;

public class FileExistCheckHandler extends Handler {
    public final FileUploadActivity activity;
    public final File file;
    public final String fileName;
    public final String folderPath;

    public FileExistCheckHandler(FileUploadActivity fileUploadActivity, File file, String fileName, String folderPath) {
        this.activity = fileUploadActivity;
        this.file = file;
        this.fileName = fileName;
        this.folderPath = folderPath;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String response = msg.getData().getString("request");
        switch (msg.what) {
            case 1:
                try {
                    JSONObject object = new JSONObject(response);
                    // optBoolean gives false when "exists" is absent, so a reply without that key
                    // also starts the upload.
                    if (!object.optBoolean("exists")) {
                        FileUploadActivity.uploadFile(activity,file,fileName,folderPath);
                    } else {
                        FileUploadActivity.dismissPopup(activity);
                        activity.showToastText("上传成功，稍等几分钟，云手机正在接收。。");
                    }
                }catch (Exception e){
                    // A reply that is not valid JSON closes the popup without uploading or showing
                    // a toast.
                    e.printStackTrace();
                    FileUploadActivity.dismissPopup(activity);
                }
                break;
            case 9:
                FileUploadActivity.dismissPopup(activity);
                break;

        }
    }
}

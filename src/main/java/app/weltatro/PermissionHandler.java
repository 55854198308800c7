package app.weltatro;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.weltatro.FileUploadActivityOld;

public class PermissionHandler extends Handler {
    public final FileUploadActivityOld activity;

    public PermissionHandler(FileUploadActivityOld activity, Looper mainLooper) {
        super(mainLooper);
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        // A missing "accept" reads as false. Storage is initialized before the folder and file
        // lists are built.
        boolean success = bundle.getBoolean("accept");
        if (success) {
            FileUploadActivityOld.initStorage(activity);
            activity.initFolderList();
            activity.initFileList();
        } else {
            activity.showToastText("请先打开读写权限");
        }
    }
}

package app.weltatro;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.ui.m1.FileUploadActivity;

public class PermissionHandler extends Handler {
    public final FileUploadActivity activity;

    public PermissionHandler(FileUploadActivity activity, Looper mainLooper) {
        super(mainLooper);
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        // A missing "accept" reads as false. The installed apps, then the APKs and the file browser are loaded.
        boolean success = bundle.getBoolean("accept");
        if (success) {
            activity.loadInstalledApps();
            activity.loadApkPackages();
            activity.loadFileBrowser();
        } else {
            activity.showToastText("请先打开读写权限");
        }
    }
}

package app.api;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Storage permission check: the handler gets a message whose Bundle holds "accept", true when
 * read and write access are both granted. Otherwise they are requested from the system.
 */
public class PermissionRequester {
    private static final PermissionRequester instance = new PermissionRequester();
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static PermissionRequester getInstance() {
        return instance;
    }

    public void requestPermissions(Activity activity, Handler handler) {
        boolean accept = true;
        for (String permission : PERMISSIONS) {
            accept &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (!accept) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
        }
        Message message = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putBoolean("accept", accept);
        message.setData(bundle);
        handler.sendMessage(message);
    }
}

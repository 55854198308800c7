/*
 * Shows the permission name in a short toast, then requests that single permission with the given
 * request code, so the answer reaches the activity's permission result callback.
 */
package f.f.a.control;

import android.app.Activity;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

public class ToastRunnable implements Runnable {

    public final Activity activity;
    public final String permission;
    public final int requestCode;

    public ToastRunnable(Activity activity, String permission, int requestCode) {
        this.activity = activity;
        this.permission = permission;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "" + permission, Toast.LENGTH_SHORT).show();
        ActivityCompat.requestPermissions(activity, new String[] {permission}, requestCode);
    }
}

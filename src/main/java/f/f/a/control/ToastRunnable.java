package f.f.a.control;

import android.app.Activity;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

public class ToastRunnable implements Runnable {

    public final Activity activity;
    public final String message;
    public final int requestCode;

    public ToastRunnable(Activity activity, String message, int requestCode) {
        this.activity = activity;
        this.message = message;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
        ActivityCompat.requestPermissions(activity, new String[] {message}, requestCode);
    }
}

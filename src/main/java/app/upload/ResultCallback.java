/*
 * Upload callback base with a shared main-looper Handler for posting UI work.
 */
package app.upload;

import android.os.Handler;
import android.os.Looper;

public abstract class ResultCallback<T> {
    public static Handler handler = new Handler(Looper.getMainLooper());

    public abstract static class StringCallback extends ResultCallback<String> {
    }

}

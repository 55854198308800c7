/*
 * Null-tolerant wrappers around android.os.Handler: each call is skipped when the handler is null,
 * so code can post or cancel messages after the handler reference has been cleared. obtainMessage
 * returns null in that case, and both send methods also skip a null message, so an
 * obtain-then-send pair needs no checks.
 */
package sdk.core.util;

import android.os.Handler;
import android.os.Message;

/** Handler calls that do nothing when the handler is already gone (null). */
public class HandlerUtil {

    public static Message obtainMessage(Handler handler, int what, int arg1, int arg2) {
        return handler != null ? handler.obtainMessage(what, arg1, arg2) : null;
    }

    public static void sendEmptyMessage(Handler handler, int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    public static void sendEmptyMessageDelayed(Handler handler, int what, long delayMillis) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    public static void sendMessage(Handler handler, Message msg) {
        if (handler != null && msg != null) {
            handler.sendMessage(msg);
        }
    }

    public static void sendMessageDelayed(Handler handler, Message msg, long delayMillis) {
        if (handler != null && msg != null) {
            handler.sendMessageDelayed(msg, delayMillis);
        }
    }

    public static void removeMessages(Handler handler, int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    /**
     * A null token clears every pending callback and message of the handler.
     */
    public static void removeCallbacksAndMessages(Handler handler, Object token) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(token);
        }
    }
}

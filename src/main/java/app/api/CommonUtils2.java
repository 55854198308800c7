package app.api;

/** Helpers the screens share. */
public class CommonUtils2 {

    private static long lastClickTime;

    /** True when called again within a second of the last accepted call. */
    public static synchronized boolean isRapidClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}

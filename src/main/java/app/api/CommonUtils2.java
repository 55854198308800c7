package app.api;

/** Guards against repeated taps. */
public class CommonUtils2 {
    private static long lastClickTime;

    /** True when called again within one second of the last accepted tap. */
    public static boolean isRapidClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}

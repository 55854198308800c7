package app.lib.common.util;

import android.app.Dialog;
import android.view.WindowManager;

/** Small helpers the compiler outlined from the drive screens. */
public class DialogUtils {

    public static String buildUrl(StringBuilder sb, String base, String tail) {
        return sb.append(base).append(tail).toString();
    }

    /** Shows the dialog and returns its window attributes for resizing. */
    public static WindowManager.LayoutParams getLayoutParams(Dialog dialog) {
        dialog.show();
        return dialog.getWindow().getAttributes();
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }
}

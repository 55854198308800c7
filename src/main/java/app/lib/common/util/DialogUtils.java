/*
 * Static helpers for dialogs, popups, inflation and strings, with no shared state, so each can be
 * called on its own. Each one only chains the framework calls it wraps.
 */
package app.lib.common.util;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import android.view.WindowManager;

/** Small helpers the compiler outlined from the drive screens. */
public class DialogUtils {

    /**
     * Appends base and then tail to the caller's builder, which is changed in place, and returns
     * its whole content, so any text already in sb comes first.
     */
    public static String buildUrl(StringBuilder sb, String base, String tail) {
        return sb.append(base).append(tail).toString();
    }

    /** Shows the dialog and returns its window attributes for resizing. */
    public static WindowManager.LayoutParams getLayoutParams(Dialog dialog) {
        // show() runs first, so calling this always displays the dialog, and the attributes
        // returned are the live ones of its window.
        dialog.show();
        return dialog.getWindow().getAttributes();
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    public static View inflate(Fragment fragment, int layoutId, ViewGroup root) {
        // With a non-null root, LayoutInflater attaches the new view to root and returns root
        // itself, not the inflated child.
        return LayoutInflater.from(fragment.getActivity()).inflate(layoutId, root);
    }

    public static void configurePopup(PopupWindow popup, int height, boolean focusable, int color, boolean outsideTouchable) {
        popup.setHeight(height);
        popup.setFocusable(focusable);
        popup.setBackgroundDrawable(new ColorDrawable(color));
        popup.setOutsideTouchable(outsideTouchable);
    }
}

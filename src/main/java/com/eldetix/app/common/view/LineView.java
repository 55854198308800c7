/*
 * setLineMode first clears both the underline and strike-through paint flags, then sets at most
 * one of them, so switching modes never leaves both lines. For example, mode 2 after mode 1 gives
 * only a strike-through. Anti-aliasing is added in every mode.
 */
package com.eldetix.app.common.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView drawn with a line: mode 1 underline, 2 strike-through, otherwise none. */
public class LineView extends AppCompatTextView {
    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLineMode(int mode) {
        int flags = getPaintFlags() & ~(Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        if (mode == 1) {
            flags |= Paint.UNDERLINE_TEXT_FLAG;
        } else if (mode == 2) {
            flags |= Paint.STRIKE_THRU_TEXT_FLAG;
        }
        setPaintFlags(flags | Paint.ANTI_ALIAS_FLAG);
    }
}

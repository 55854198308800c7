/*
 * A SeekBar subclass that adds only the XML constructor and no behaviour of its own.
 */
package com.eldetix.app.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** The upload popup's progress bar. */
public class MySeekBar extends SeekBar {
    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

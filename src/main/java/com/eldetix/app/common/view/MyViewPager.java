/*
 * A ViewPager subclass with just the code and XML constructors. Paging and touch handling are
 * ViewPager's own, unchanged.
 */
package com.eldetix.app.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The main screen's page container. */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

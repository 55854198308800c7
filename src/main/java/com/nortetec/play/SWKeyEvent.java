package com.nortetec.play;

import android.view.MotionEvent;

/** Key and touch input sent to the cloud phone. */
public interface SWKeyEvent {
    void onKeyDown(int keyCode);

    void onKeyUp(int keyCode);

    void onTouchEvent(int action, int pointerCount, int[] x, int[] y, float[] force, MotionEvent event);
}

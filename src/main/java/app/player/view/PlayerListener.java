/*
 * Callback interface through which a video view reports rendered frames, video resolution changes
 * and touch input to its owner.
 */
package app.player.view;

import android.view.MotionEvent;

public interface PlayerListener {
    void onFirstFrameRendered();

    void onDrawFrame();

    void onVideoResolutionChanged(int videoWidth, int videoHeight, int pixelWidthHeightRatio);

    void onTouchEvent(MotionEvent event, boolean isFullScreen);

    void onTouchEvent(
            int action, int pointerCount, int[] pointerIndices, int[] pointerIds, float[] x);
}

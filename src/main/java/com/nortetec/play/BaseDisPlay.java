/*
 * Contract a video display implements: setting and changing the video size, attaching and
 * detaching by id, releasing, pausing, orientation, key and rotation listeners, first-frame
 * timeout removal, and access to its Surface, VideoSurfaceView and a ref value.
 */
package com.nortetec.play;

import android.view.Surface;

import video.render.VideoSurfaceView;

public interface BaseDisPlay {
    void init(int width, int height);

    boolean isVideoSizeChanged(int width, int height);

    void resetVideoSize(int width, int height);

    boolean attach(int id, int type);

    boolean detach(int id);

    void release(boolean all);

    void pauseOrResume(boolean pause);

    void setOrientation(int orientation);

    void setKeyEventHandler(SWKeyEvent keyEventHandler);
    void setOnScreenRotationChangedListener(SWViewDisplay.OnScreenRotationChangedListener listener);
    void removeFirstFrameTimeout();
    Surface getSurface();
    void setSurfaceView(VideoSurfaceView sw);
    long getRef();
}

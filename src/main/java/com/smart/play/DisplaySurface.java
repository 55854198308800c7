/*
 * Contract for a player's render target: it is given a view, initialised or attached per decode
 * type and player id, detached by id, paused, resized and released, and it hands out a Surface
 * along with key and rotation hooks.
 */
package com.smart.play;

import android.view.Surface;

import video.render.VideoSurfaceView;

/** What a player draws into: HardDisplay (decoder surface) or SdkViewDisplay (software bitmaps). */
public interface DisplaySurface {
    void setSurfaceView(VideoSurfaceView surfaceView);

    void init(int decodeType, int playerId);

    boolean attach(int decodeType, int playerId);

    boolean detach(int playerId);

    void release(boolean releaseAll);

    void pauseOrResume(boolean paused);

    void resetVideoSize(int width, int height);

    boolean isVideoSizeChanged(int width, int height);

    void setKeyEventHandler(DataSource source);

    void setOnScreenRotationChangedListener(SdkViewDisplay.ScreenRotationListener listener);

    Surface getSurface();
}

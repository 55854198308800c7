/*
 * Abstract player that binds a DataSource to a BaseDisPlay and runs the start, pause, resume, stop
 * and release lifecycle. Implementations report size changes, the first rendered frame, rotation,
 * playback errors and hardware decode errors through the three nested listener interfaces. A
 * caller sets these listeners on the player.
 */
package com.nortetec.base;

import com.nortetec.play.BaseDisPlay;
import com.nortetec.play.DataSource;

/** A player: pulls frames from a DataSource and shows them on a BaseDisPlay. */
public abstract class SWPlayer {
    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(SWPlayer player, int width, int height);

        void onRenderedFirstFrame(SWPlayer player, int width, int height);

        void onScreenRotation(SWPlayer player, int rotation);
    }

    public interface OnPlayerErrorListener {
        void onPlayError(SWPlayer player, int errCode, String errMsg);
    }

    public interface OnHardDecodeErrorListener {
        void onHardDecodeError(int errCode, String errMsg);
    }

    public abstract void setDataSource(DataSource source);

    public abstract DataSource getDataSource();

    public abstract void setDisplay(BaseDisPlay display);

    public abstract BaseDisPlay getSurfaceView();

    public abstract void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    public abstract void setOnPlayerErrorListener(OnPlayerErrorListener listener);

    public abstract void setOnHardDecodeErrorListener(OnHardDecodeErrorListener listener);

    /**
     * Returns the display it takes off, so the caller can keep it after the player lets go of it.
     */
    public abstract BaseDisPlay detachDisplay();

    public abstract int getId();

    public abstract int start();

    public abstract void stop();

    public abstract void pause();

    public abstract void resume();

    public abstract void release();

    /**
     * Going by its parameter, this overload lets the caller choose whether the display surface is
     * released along with the player.
     */
    public abstract void release(boolean releaseSurface);

    public abstract void removeFirstFrameTimeout();

    public abstract void audioPauseResume(boolean isResume);
}

/*
 * Base player that create() turns into a soft- or hard-decode implementation. It holds what
 * subclasses share: the listeners, data source, display, lock, started flag, id and audio resume
 * flag. Most lifecycle methods here do nothing, and start returns -1, so real playback behaviour
 * comes from the subclass returned by the factory.
 */
package com.nortetec.play;

import android.content.Context;

import com.nortetec.base.SWPlayer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SWPlayerImpl extends SWPlayer {

    public static final String TAG = "SWPlayer-j";

    public static final int DECODE_TYPE_SOFT = 1;
    public static final int DECODE_TYPE_HARD = 2;

    public OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    public OnPlayerErrorListener mOnPlayerErrorListener;
    public OnHardDecodeErrorListener mOnHardDecodeErrorListener;

    public Context mActivity = null;
    public DataSource mDataSource = null;
    public BaseDisPlay mSurfaceView = null;

    /**
     * Zero-length array used as a monitor; SWPlayerSoftImpl synchronizes on it in setup,
     * setDataSource, setDisplay, start, stop and release.
     */
    public byte[] lock = new byte[0];
    /**
     * Volatile so the event handler's looper thread sees the value written under the lock by start
     * and stop.
     */
    public volatile boolean started = false;
    public int mId = 0;
    /**
     * Remembers the last audio pause/resume request so an audio handler created later can start in
     * the matching state; false until a resume is requested.
     */
    public AtomicBoolean audioIsResume = new AtomicBoolean(false);

    public SWPlayerImpl() {
        mOnPlayerErrorListener = null;
        mOnHardDecodeErrorListener = null;
    }


    /**
     * Type 1 gives the soft decoder and 2 the hard decoder; any other value returns null, so
     * callers must check the result.
     */
    public static SWPlayerImpl create(Context activity, int type) {
        if (type == DECODE_TYPE_SOFT) {
            return new SWPlayerSoftImpl(activity);
        } else if (type == DECODE_TYPE_HARD) {
            return new SWPlayerHardImpl(activity);
        } else {
            return null;
        }
    }

    @Override
    public void setDataSource(DataSource source) {

    }

    @Override
    public DataSource getDataSource() {
        return mDataSource;
    }

    @Override
    public void setDisplay(BaseDisPlay surfaceView) {

    }

    @Override
    public BaseDisPlay getSurfaceView() {
        return mSurfaceView;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnPlayerErrorListener(OnPlayerErrorListener listener) {
        mOnPlayerErrorListener = listener;
    }

    @Override
    public void setOnHardDecodeErrorListener(OnHardDecodeErrorListener listener) {
        mOnHardDecodeErrorListener = listener;
    }

    @Override
    public BaseDisPlay detachDisplay() {
        return null;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public int start() {
        return -1;
    }

    @Override
    public void stop() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void release() {

    }

    @Override
    public void release(boolean releaseSurface) {

    }

    @Override
    public void removeFirstFrameTimeout() {

    }

    /**
     * Here the request is only recorded; the soft subclass also applies it to a live audio
     * handler.
     */
    @Override
    public void audioPauseResume(boolean isResume) {
        audioIsResume.set(isResume);
    }
}

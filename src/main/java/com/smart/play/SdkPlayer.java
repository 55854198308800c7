/*
 * Holds the state shared by every player, provides the listener setters, and includes a factory
 * that picks an implementation by decode type. The context, data source, display, id and started
 * flag live here so implementations and callers read them the same way. Implementations
 * synchronize on the lock array when they change the started state.
 */
package com.smart.play;

import android.content.Context;

import com.smart.base.BasePlayer;

public class SdkPlayer extends BasePlayer {
    public static final String TAG = "SdkPlayer-j";
    public static final int DECODE_TYPE_SOFT = 1;
    public static final int DECODE_TYPE_HARD = 2;
    public Context mActivity = null;
    public SmartDataSource mDataSource = null;
    public DisplaySurface mSurfaceView = null;
    /**
     * Zero-length array used only as a monitor; implementations synchronize on it and wait on it
     * while stopping.
     */
    public byte[] lock = new byte[0];
    /**
     * Volatile because one thread writes it while another polls it, such as a caller waiting in
     * stop while a handler thread clears it.
     */
    public volatile boolean started = false;
    public int mId = 0;
    public BasePlayer.OnPlayerErrorListener mOnPlayerErrorListener = null;
    public BasePlayer.OnHardDecodeErrorListener mOnHardDecodeErrorListener = null;
    public BasePlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    public SdkPlayer() {
    }

    /**
     * Returns the soft implementation for 1, the hard one for 2, and null for any other value, so
     * callers must check the result.
     */
    public static SdkPlayer create(Context context, int decodeType) {
        if (decodeType == 1) {
            return new SdkPlayerSoftImpl(context);
        } else {
            return (SdkPlayer)(decodeType == 2 ? new SdkPlayerHardImpl(context) : null);
        }
    }

    public int start() {
        throw null;
    }

    public void stop() {
        throw null;
    }

    public void pause() {
        throw null;
    }

    public void resume() {
        throw null;
    }

    public void setDataSource(DataSource dataSource) {
        throw null;
    }

    public int getId() {
        return this.mId;
    }

    public void setDisplay(DisplaySurface displaySurface) {
        throw null;
    }

    public DisplaySurface getmSurfaceView() {
        return this.mSurfaceView;
    }

    public void release() {
        throw null;
    }

    public void release(boolean releaseSurface) {
        throw null;
    }

    public DisplaySurface detachDisplay() {
        throw null;
    }

    public DataSource getDataSource() {
        return this.mDataSource;
    }

    /**
     * No-op in the base class; implementations that own an audio player override it.
     */
    public void audioPauseResume(boolean resume) {
    }

    public void removeFirstFrameTimeout() {
    }

    public void setOnPlayerErrorListener(BasePlayer.OnPlayerErrorListener listener) {
        this.mOnPlayerErrorListener = listener;
    }

    public void setOnHardDecodeErrorListener(BasePlayer.OnHardDecodeErrorListener listener) {
        this.mOnHardDecodeErrorListener = listener;
    }

    public void setOnVideoSizeChangedListener(BasePlayer.OnVideoSizeChangedListener listener) {
        this.mOnVideoSizeChangedListener = listener;
    }
}

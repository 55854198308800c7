/*
 * Software-decoding player that drives a native decoder and relays native events back to Java
 * through a Handler. Callers set a data source and a display before start; both setters are
 * ignored once started, and start returns -5 if either is missing. Native code calls
 * postEventFromNative, which queues a message on EventHandler. On the looper chosen in the
 * constructor, that handler creates the audio handler when the audio stream changes, and reports
 * first frame, size change and decoder failure to the listeners. setDataSource, setDisplay, start,
 * stop and release run under the shared lock, and EventHandler discards every message while the
 * player is not started.
 */
package com.nortetec.play;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.armvm.log.SWLog;
import com.nortetec.base.ScreenHelper;
import com.nortetec.base.uplog.StatisticsHelper;


public class SWPlayerSoftImpl extends SWPlayerImpl
        implements SWViewDisplay.OnScreenRotationChangedListener {

    public static final String TAG = "SWPlayerSoftImpl-j";

    public static final int PLAYER_AUDIOSTREAM_CHANGED = 10;
    public static final int SWPLAYER_ON_FIRSTFRAME = 200;
    public static final int SWPLAYER_ON_VIDEOSIZE_CHANGED = 201;
    public static final int SWPLAYER_ON_DECODER_FAILED = 300;

    public long mNativeContext = 0;
    public EventHandler mEventHandler = null;
    public AudioHandler audioHandler = null;
    /**
     * Created eagerly so setDataSource can register it; release sets it to null.
     */
    public OnAVStreamChangedListener mOnAVStreamChangedListener =
            new OnAVStreamChangedListener();

    public SWPlayerSoftImpl(Context activity) {
        super();
        synchronized (lock) {
            Looper looper;
            // Prefers the calling thread's looper so events run on the constructing thread, then
            // falls back to the main looper; with no handler at all, postEventFromNative drops
            // every event.
            if ((looper = Looper.myLooper()) != null) {
                mEventHandler = new EventHandler(this, looper);
            } else if ((looper = Looper.getMainLooper()) != null) {
                mEventHandler = new EventHandler(this, looper);
            } else {
                mEventHandler = null;
            }
            mActivity = activity;
            // Native setup must come before nativeGetId, which supplies the id used in logs and
            // handed to the data source, display and audio handler.
            this.nativeSetup();
            this.mId = nativeGetId();
            SWLog.info(TAG, "" + mId + ", new SWPlayerSoftImpl");
        }
    }

    @Override
    public void setDataSource(DataSource source) {
        synchronized (lock) {
            // A null source, or any call after start, is ignored silently; before start, a later
            // call replaces the earlier source.
            if (started || null == source) {
                return;
            }
            mDataSource = source;
            // The source is tagged with this player's id and told to report audio stream changes
            // to this player before native code receives its reference.
            mDataSource.setId(mId);
            mDataSource.setOnAudioStreamChangedListener(mOnAVStreamChangedListener);
            nativeSetDatasource(mDataSource.getRef());
        }
    }

    @Override
    public void setDisplay(BaseDisPlay surfaceView) {
        synchronized (lock) {
            if (started) {
                return;
            }
            // attach must succeed before the display is kept; on a null display or a failed
            // attach, any earlier display stays in place.
            if (surfaceView != null && surfaceView.attach(DECODE_TYPE_SOFT, mId)) {
                mSurfaceView = surfaceView;
                nativeSetDisplay(mSurfaceView.getRef());
                mSurfaceView.init(DECODE_TYPE_SOFT, mId);
            } else {
                SWLog.error(TAG, "" + mId + ", Display is null, attach fail");
            }
        }
    }

    @Override
    public BaseDisPlay detachDisplay() {
        // Returns the current display after resetting its video size to 0x0 and detaching it from
        // this id; mSurfaceView itself is left set, and null is returned when there is no display.
        BaseDisPlay disPlay = mSurfaceView;
        if (mSurfaceView != null) {
            mSurfaceView.resetVideoSize(0, 0);
            mSurfaceView.detach(mId);
        }
        SWLog.info(TAG, "" + mId + ", detachDisplay.");
        return disPlay;
    }

    @Override
    public int start() {
        synchronized (lock) {
            // A repeated start is a no-op that returns 0 instead of a native result.
            if (started) {
                return 0;
            }
            if (mDataSource == null || mSurfaceView == null) {
                // -5 means the data source or the display is missing; nothing native is started in
                // that case.
                return -5;
            }
            SWLog.info(TAG, "" + mId + ", start");
            if (mDataSource != null && mDataSource.internalListener != null) {
                mDataSource.internalListener
                        .videoDecodeTypeNotify("video/avc");
            }

            // The flag tells native code whether evaluation data may be collected; its return code
            // goes back to the caller, while started is set to true whatever it is.
            int ret = nativeStart(FullLinkVideoQualityUtil.sAllowCollectEvaData);
            if (mDataSource instanceof SWDataSource) {
                ((SWDataSource)mDataSource).resetTime(true);
            }

            // 视频开始播放后，才把自动旋转事件通知出去
            if (mSurfaceView != null) {
                // Key events from the data source are routed through the display, and rotation
                // changes come back to onScreenRotation.
                mSurfaceView.setKeyEventHandler(mDataSource.getKeyEventHandler());
                mSurfaceView.setOnScreenRotationChangedListener(this);
            }

            // Until this is true, EventHandler.handleMessage discards every message.
            started = true;
            return ret;
        }
    }

    @Override
    public void stop() {
        synchronized (lock) {
            // Stopping a player that was never started, or is already stopped, does nothing.
            if (!started) {
                return;
            }
            if (mDataSource != null){
                mDataSource.stop();
            }
            if (mSurfaceView != null) {
                mSurfaceView.removeFirstFrameTimeout();
            }
            // Logs the calling stack for diagnosis; the exception is only created, never thrown.
            SWLog.logException("soft decode stop stack: ", new Exception("stop track"));
            nativeStop();

            // The audio handler is released and cleared, so after a restart the next
            // PLAYER_AUDIOSTREAM_CHANGED creates a fresh one.
            if (audioHandler != null) {
                audioHandler.release();
                audioHandler = null;
            }
            if (mEventHandler != null) {
                // Pending native events are discarded so no first-frame, size or error callback
                // from this run is delivered after stop.
                mEventHandler.removeCallbacksAndMessages(null);
            }
            started = false;
        }
        SWLog.info(TAG, "" + mId + ", stop.");
    }

    @Override
    public void pause() {
        // Unlike stop, pause and resume take no lock and touch only audio and display rendering;
        // the native decoder keeps its state.
        if (audioHandler != null) {
            audioHandler.pause();
        }
        if (mSurfaceView != null) {
            mSurfaceView.pauseOrResume(false);
        }
    }

    @Override
    public void resume() {
        if (audioHandler != null) {
            audioHandler.resume();
        }
        if (mSurfaceView != null) {
            mSurfaceView.pauseOrResume(true);
        }
    }

    @Override
    public void release() {
        // Defaults to also releasing the display surface.
        release(true);
    }

    @Override
    public void release(boolean releaseSurface) {
        // Runs whether or not the player is started. The handler is cleared first so queued and
        // later native events are dropped, then native resources, audio, the data source and the
        // display are freed in that order.
        synchronized (lock) {
            if (mEventHandler != null) {
                mEventHandler.removeCallbacksAndMessages(null);
                mEventHandler = null;
            }

            nativeRelease();
            if (audioHandler != null) {
                audioHandler.release();
                audioHandler = null;
            }
            if (mDataSource != null) {
                mDataSource.release();
                mDataSource = null;
            }

            if (mSurfaceView != null) {
                mSurfaceView.release(releaseSurface);
                // With releaseSurface false, the display is released but stays referenced, so
                // getSurfaceView still returns it.
                if (releaseSurface) {
                    mSurfaceView = null;
                }
            }
            mActivity = null;
            mOnAVStreamChangedListener = null;
            SWLog.info(TAG, "" + mId + ", release.");
        }
    }

    @Override
    public void onScreenRotation(int screenOrientation) {
        // 优先使用mActivity
        if (mActivity != null) {
            // 数据源已停止时不再设置屏幕方向
            if (mDataSource != null && mDataSource.commonStates != null
                    && mDataSource.commonStates.stopped) {
                return;
            }

            ScreenHelper.setScreenOrientation(mActivity, screenOrientation);
        } else if (mOnVideoSizeChangedListener != null) {
            mOnVideoSizeChangedListener.onScreenRotation(this, screenOrientation);
        }
    }

    @Override
    public void onNoVideoTimeout(int timeout) {
        // A no-video timeout stops playback exactly as a call to stop would.
        stop();
    }

    @Override
    public void removeFirstFrameTimeout() {
        if (mSurfaceView != null) {
            mSurfaceView.removeFirstFrameTimeout();
        }
    }

    @Override
    public void audioPauseResume(boolean isResume) {
        super.audioPauseResume(isResume);
        if (audioHandler != null) {
            if (isResume) {
                audioHandler.resume();
            } else {
                audioHandler.pause();
            }
        }
    }

    public class OnAVStreamChangedListener implements DataSource.OnAudioStreamChangedListener {
        @Override
        public void onAudioStreamChanged(DataSource track) {
            // Posts with a 5 ms delay, so the audio handler is created on the event handler's
            // looper thread rather than on the notifying thread.
            mEventHandler.sendEmptyMessageDelayed(PLAYER_AUDIOSTREAM_CHANGED, 5L);
        }
    }

    public static class EventHandler extends Handler {
        /**
         * Back reference to the owning player; messages are ignored while it is null.
         */
        public SWPlayerSoftImpl player = null;

        public EventHandler(SWPlayerSoftImpl mediaPlayer,
                            Looper looper) {
            super(looper);
            player = mediaPlayer;
        }

        @Override
        public void handleMessage(Message msg) {

            // Checked for every message, so events queued before start or after stop are
            // discarded.
            if (player == null || !player.started) {
                return;
            }
            switch (msg.what) {
                case PLAYER_AUDIOSTREAM_CHANGED: {
                    SWLog.info(TAG, "" + player.mId + ", PLAYER_AUDIOSTREAM_CHANGED");
                    try{
                        // Created at most once per start; further stream-change notices reuse the
                        // existing handler until stop or release clears it.
                        if (player != null && player.audioHandler == null) {
                            player.audioHandler = new AudioHandler();
                            player.audioHandler.setId(player.mId);
                            player.audioHandler.start(player.mDataSource);
                            SWLog.info(TAG, "audioIsResume:" + player.audioIsResume);
                            // Audio starts paused unless the last audioPauseResume call asked for
                            // resume; with no call at all the flag is false, so it starts paused.
                            if (!player.audioIsResume.get()) {
                                player.audioHandler.pause();
                            }
                        }
                    } catch (Exception e){
                        SWLog.logException(TAG, e);
                    }
                    return;
                }
                case SWPLAYER_ON_DECODER_FAILED: {
                    if (player != null && player.mOnPlayerErrorListener != null) {
                        String msgstr = null;
                        // arg1 carries the error code; a non-String obj gives a null message, and
                        // the error is uploaded to statistics before the listener is told.
                        if (msg.obj instanceof String) {
                            msgstr = (String) msg.obj;
                        }
                        StatisticsHelper.upErrLog(msg.arg1,msgstr);
                        player.mOnPlayerErrorListener.onPlayError(player, msg.arg1, msgstr);
                    }
                    return;
                }
                case SWPLAYER_ON_FIRSTFRAME: {
                    if (player != null) {
                        BaseDisPlay surfaceView = player.mSurfaceView;
                        if (surfaceView != null) {
                            // The first frame also updates the display's video size, with arg1 and
                            // arg2 passed as the size.
                            surfaceView.isVideoSizeChanged(msg.arg1, msg.arg2);
                        }
                    }
                    // The shared flag is read before it is set. Trace: the first frame sees false,
                    // fires onRenderedFirstFrame, sets the flag and tells the internal listener
                    // false; later frames see true, skip the callback and pass true. Both steps
                    // need a video size listener.
                    boolean firstVideoReceive = Util.isFirstVideoReceive();
                    if (player != null && player.mOnVideoSizeChangedListener != null) {
                        if (!firstVideoReceive) {
                            Util.setIsFirstVideoReceive(true);
                            player.mOnVideoSizeChangedListener.onRenderedFirstFrame(player, msg.arg1,
                                    msg.arg2);
                        }

                        if (player != null && player.mDataSource != null && player.mDataSource.internalListener != null) {
                            player.mDataSource.internalListener
                                    .onFirstFrameRendered("firstVideoStream",
                                                          "first frame",
                                                          firstVideoReceive);
                        }
                    }
                    return;
                }
                case SWPLAYER_ON_VIDEOSIZE_CHANGED: {
                    if (player != null) {
                        BaseDisPlay surfaceView = player.mSurfaceView;
                        if (surfaceView != null) {
                            surfaceView.isVideoSizeChanged(msg.arg1, msg.arg2);
                        }
                        if (player.mOnVideoSizeChangedListener != null) {
                            player.mOnVideoSizeChangedListener.onVideoSizeChanged(player,
                                    msg.arg1, msg.arg2);
                        }
                    }
                    return;
                }

                default: {
                    // Unknown message codes fall through to the default Handler behaviour.
                    super.handleMessage(msg);
                    return;
                }
            }
        }
    }

    /**
     * Called by native code. mediaplayer_ref must be a SWPlayerSoftImpl or the cast throws, and
     * events are dropped once release has cleared the handler.
     */
    public static void postEventFromNative(Object mediaplayer_ref,
                                           int what, int arg1, int arg2, Object obj) {
        SWPlayerSoftImpl player = (SWPlayerSoftImpl) mediaplayer_ref;
        if (player == null || player.mEventHandler == null) {
            return;
        }
        Message m = player.mEventHandler.obtainMessage(what, arg1, arg2, obj);
        player.mEventHandler.sendMessage(m);
    }

    private native void nativeSetup();

    private native int nativeStart(boolean evaAllow);

    private native void nativeStop();

    private native void nativeRelease();

    private native void nativeSetDatasource(long dataSourceRef);

    private native void nativeSetDisplay(long displayRef);

    private native int nativeGetId();
}

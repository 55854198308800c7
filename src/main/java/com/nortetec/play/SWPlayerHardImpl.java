/*
 * Plays a remote video and audio stream by decoding video with a hardware surface decoder and
 * handing audio to an AudioHandler, with a DataSource supplying frames and stream events. start()
 * creates a dedicated HandlerThread with a PlayerHandler, and all decoder work runs there.
 * Stream-change callbacks from the data source only post messages: a video-start message builds
 * the SurfaceVideoDecoder on the display surface and starts the self-rescheduling onDecode loop. A
 * no-video timer stops the player and reports code 10006 when no first video arrives in time.
 * setDataSource and setDisplay must come before start, and these methods share the inherited lock
 * with start, stop and release.
 */
package com.nortetec.play;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.armvm.log.SWLog;
import com.nortetec.base.SWDataSourceListener;
import com.nortetec.base.ScreenHelper;
import com.nortetec.base.uplog.StatisticsHelper;

import app.base.tracking.util.SWDataSourceTrackingData;
import video.render.TextureRenderer;
import f.d.a.stats.DeviceInfo;
import f.d.a.stats.StreamStats;
import f.d.a.videodecode.DecodeResult;
import f.d.a.videodecode.DecoderListener;
import f.d.a.videodecode.SurfaceVideoDecoder;
import f.d.a.videodecode.VideoDecoder2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Relies on state inherited from SWPlayerImpl, such as started, lock, mId, mDataSource,
 * mSurfaceView and the listener fields, which every handler message and public method below reads
 * or changes.
 */
public class SWPlayerHardImpl extends SWPlayerImpl {
    public static final String TAG = "SWPlayerHardImpl-j";
    /**
     * Upper bound in milliseconds for the pacing sleep in onDecode; a computed wait of 200 ms or
     * more is skipped entirely rather than clamped.
     */
    public static final int DECODE_MAX_GAP = 200;
    /**
     * Message what codes understood by PlayerHandler; PLAYER_STOP (1) only clears started, and
     * codes it does not know fall through to Handler's own handleMessage.
     */
    public static final int PLAYER_AUDIOSTREAM_CHANGED = 10;
    public static final int PLAYER_CHECK_NO_VIDEO = 40;
    public static final int PLAYER_DECODING = 20;
    public static final int PLAYER_STOP = 1;
    public static final int PLAYER_VIDOESTREAM_START = 11;
    public static final int PLAYER_VIDOESTREAM_STOP = 12;
    public static final int WAIT_OUTPUT_BUFFER = 10000;
    /**
     * Created lazily by the first PLAYER_AUDIOSTREAM_CHANGED message and nulled again by stop and
     * release, so a later audio change after stop builds a fresh one.
     */
    public AudioHandler audioHandler = null;
    /**
     * Null until PLAYER_VIDOESTREAM_START runs with a ready surface; released and nulled on a
     * decode type change, on PLAYER_VIDOESTREAM_STOP and in stop.
     */
    public SurfaceVideoDecoder tcpVideoDecoder = null;
    /**
     * Holds a frame the decoder did not accept, so the next onDecode pass decodes it again before
     * popping a new frame from the data source.
     */
    public DecoderInputBuffer mUnDecodeBuffer = new DecoderInputBuffer(null);
    /**
     * Reused for every frame popped from the data source; onDecode overwrites its data with the
     * header-prefixed bytes before decoding.
     */
    public DecoderInputBuffer mInputBuffer = new DecoderInputBuffer(null);

    /**
     * Receives stream events from the data source and turns video and audio changes into messages
     * on mHandler, so decoder creation and audio setup happen on the player thread rather than on
     * the caller's thread.
     */
    public class OnAVStreamChangedListener implements DataSource.OnVideoStreamChangedListener, DataSource.OnAudioStreamChangedListener {

        @Override
        public void onAudioStreamChanged(DataSource dataSource) {
            // Audio setup is deferred by 5 ms to the player thread, where
            // PLAYER_AUDIOSTREAM_CHANGED creates the AudioHandler only once.
            SWPlayerHardImpl.this.mHandler.sendEmptyMessageDelayed(PLAYER_AUDIOSTREAM_CHANGED, 5L);
        }

        @Override
        public void onVideoStreamChanged(DataSource dataSource, int width, int height, boolean decodeTypeChanged) {
            // The renderer size is updated at once on the calling thread, before the decoder is
            // rebuilt, so rendering uses the new dimensions right away.
            BaseDisPlay surfaceView = SWPlayerHardImpl.this.mSurfaceView;
            if (surfaceView != null && (surfaceView instanceof HardDisplay)) {
                TextureRenderer renderer = ((HardDisplay) surfaceView).getRenderer();
                if (renderer != null) {
                    renderer.width = width;
                    renderer.height = height;
                }
            }
            // Builds a PLAYER_VIDOESTREAM_START message with width in arg1, height in arg2 and the
            // decodeTypeChanged flag boxed in obj for the handler.
            if (SWPlayerHardImpl.this.mHandler != null) {
                Handler handler = SWPlayerHardImpl.this.mHandler;
                Message message;
                if (handler != null) {
                    message = handler.obtainMessage(PLAYER_VIDOESTREAM_START, width, height);
                } else {
                    message = new Message();
                    message.what = PLAYER_VIDOESTREAM_START;
                    message.arg1 = width;
                    message.arg2 = height;
                }
                message.obj = decodeTypeChanged;
                if (decodeTypeChanged) {
                    // Raising decodeTypeChange makes onDecode stop rescheduling itself and keep
                    // the current frame; the handler clears it again once it has discarded the old
                    // decoder.
                    SWPlayerHardImpl.this.decodeTypeChange.set(true);
                }
                SWLog.info(SWPlayerHardImpl.TAG, "onVideoStreamChanged " + SWPlayerHardImpl.this.decodeTypeChange.get());
                Handler handler2 = SWPlayerHardImpl.this.mHandler;
                if (handler2 != null) {
                    handler2.sendMessageDelayed(message, 0L);
                }
            }
        }

        @Override
        public void onScreenRotation(DataSource dataSource, int degree) {
            if (SWPlayerHardImpl.this.mActivity != null) {
                if (SWPlayerHardImpl.this.mDataSource != null && SWPlayerHardImpl.this.mDataSource.commonStates != null && SWPlayerHardImpl.this.mDataSource.commonStates.lockOrientation) {
                    return;
                }
                ScreenHelper.setScreenOrientation(SWPlayerHardImpl.this.mActivity, degree);
            } else if (SWPlayerHardImpl.this.mOnVideoSizeChangedListener != null) {
                SWPlayerHardImpl.this.mOnVideoSizeChangedListener.onScreenRotation(SWPlayerHardImpl.this, degree);
            }
        }
    }

    /**
     * Runs on mThread and serialises all decoder work; every message, PLAYER_STOP included, is
     * ignored once started is false.
     */
    public class PlayerHandler extends Handler {
        public PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // After stop clears started, any still-queued decode, retry or timer message becomes a
            // no-op.
            if (!SWPlayerHardImpl.this.started) {
                return;
            }
            if (message.what != SWPlayerHardImpl.PLAYER_STOP) {
                switch (message.what) {
                    case SWPlayerHardImpl.PLAYER_DECODING:
                        SWPlayerHardImpl.this.onDecode();
                        return;
                    case SWPlayerHardImpl.PLAYER_CHECK_NO_VIDEO:
                        // Measures the time since the last frame was sent to the decoder, or since
                        // start; for example with a 5000 ms timeout and 3200 ms elapsed, the check
                        // is posted again in 1800 ms.
                        long elapsed = System.currentTimeMillis() - SWPlayerHardImpl.this.mLastDecodeVideoTime;
                        long noVideoDataTimeout = Util.getNoVideoDataTimeout();
                        // When the timeout has passed but the listener is not an
                        // SWDataSourceListener, the else branch is also false, so the check ends
                        // without being posted again.
                        if (elapsed >= noVideoDataTimeout && (SWPlayerHardImpl.this.mOnVideoSizeChangedListener instanceof SWDataSourceListener)) {
                            SWDataSourceListener sWDataSourceListener = (SWDataSourceListener) SWPlayerHardImpl.this.mOnVideoSizeChangedListener;
                            SWLog.info(SWPlayerHardImpl.TAG, "id:" + SWPlayerHardImpl.this.mId + " no video data timeout: " + noVideoDataTimeout);
                            // Reports only while no first video has been received and no error is
                            // already flagged; the error code is stored on commonStates before
                            // anything else.
                            if (!Util.isFirstVideoReceive() && SWPlayerHardImpl.this.mDataSource != null && SWPlayerHardImpl.this.mDataSource.commonStates != null && !SWPlayerHardImpl.this.mDataSource.commonStates.errorFlag) {
                                SWPlayerHardImpl.this.mDataSource.commonStates.setErrCode(10006);
                                // A statusInfo code of 1 suppresses the upload, the internal
                                // notification and onDisconnected, while a null statusInfo counts
                                // as 0; the player is stopped in either case.
                                if ((SWPlayerHardImpl.this.mDataSource.commonStates.statusInfo != null ? SWPlayerHardImpl.this.mDataSource.commonStates.statusInfo.code : 0) != 1) {
                                    StatisticsHelper.upErrLog(10006);
                                    if (SWPlayerHardImpl.this.mDataSource != null && SWPlayerHardImpl.this.mDataSource.internalListener != null) {
                                        SWPlayerHardImpl.this.mDataSource.internalListener.errCodeNotify(10006);
                                    }
                                    sWDataSourceListener.onDisconnected(false, 10006);
                                }
                                // stop() is called here on the player thread itself, which is why
                                // stop clears started directly when its looper is the current one.
                                SWPlayerHardImpl.this.stop();
                            }
                        } else if (noVideoDataTimeout > elapsed && !Util.isFirstVideoReceive()) {
                            SWPlayerHardImpl.this.mHandler.sendEmptyMessageDelayed(SWPlayerHardImpl.PLAYER_CHECK_NO_VIDEO, noVideoDataTimeout - elapsed);
                        }
                        return;
                    default:
                        switch (message.what) {
                            case SWPlayerHardImpl.PLAYER_AUDIOSTREAM_CHANGED:
                                SWLog.info(SWPlayerHardImpl.TAG, "id:" + SWPlayerHardImpl.this.mId + ", PLAYER_AUDIOSTREAM_CHANGED");
                                try {
                                    // An AudioHandler is built only when none exists, so repeated
                                    // audio change messages after the first one do nothing.
                                    if (SWPlayerHardImpl.this.audioHandler == null) {
                                        SWPlayerHardImpl.this.audioHandler = new AudioHandler();
                                        SWPlayerHardImpl.this.audioHandler.setId(SWPlayerHardImpl.this.mId);
                                        SWPlayerHardImpl.this.audioHandler.start(SWPlayerHardImpl.this.mDataSource);
                                        SWLog.info(SWPlayerHardImpl.TAG, "audioIsResume:" + SWPlayerHardImpl.this.audioIsResume);
                                        // A handler created after audio was switched off through
                                        // audioPauseResume(false) starts paused, keeping it in
                                        // line with that earlier request.
                                        if (!SWPlayerHardImpl.this.audioIsResume.get()) {
                                            SWPlayerHardImpl.this.audioHandler.pause();
                                            return;
                                        }
                                        return;
                                    }
                                    return;
                                } catch (Exception e) {
                                    SWLog.logException(SWPlayerHardImpl.TAG, e);
                                    return;
                                }
                            case SWPlayerHardImpl.PLAYER_VIDOESTREAM_START:
                                SWLog.info(SWPlayerHardImpl.TAG, "id:" + SWPlayerHardImpl.this.mId + ", PLAYER_VIDOESTREAM_START");
                                if (SWPlayerHardImpl.this.mSurfaceView == null || SWPlayerHardImpl.this.mSurfaceView.getSurface() == null) {
                                    // surface not ready yet, retry shortly
                                    Handler handler = SWPlayerHardImpl.this.mHandler;
                                    Message retryMessage;
                                    if (handler != null) {
                                        // The retry keeps the size from arg1 and arg2 and is
                                        // posted again every 10 ms until the display exists and
                                        // has a surface.
                                        retryMessage = handler.obtainMessage(SWPlayerHardImpl.PLAYER_VIDOESTREAM_START, message.arg1, message.arg2);
                                    } else {
                                        retryMessage = new Message();
                                        retryMessage.what = SWPlayerHardImpl.PLAYER_VIDOESTREAM_START;
                                        retryMessage.arg1 = message.arg1;
                                        retryMessage.arg2 = message.arg2;
                                    }
                                    Handler handler2 = SWPlayerHardImpl.this.mHandler;
                                    if (handler2 != null) {
                                        handler2.sendMessageDelayed(retryMessage, 10);
                                    }
                                    return;
                                }
                                Object obj = message.obj;
                                // A true Boolean in obj means the codec type changed: the old
                                // decoder is released so a new one is built from the current
                                // format, and the flag is cleared so onDecode can reschedule
                                // again.
                                if (obj != null && (obj instanceof Boolean) && ((Boolean) obj).booleanValue()) {
                                    if (SWPlayerHardImpl.this.tcpVideoDecoder != null) {
                                        SWPlayerHardImpl.this.tcpVideoDecoder.release();
                                        SWPlayerHardImpl.this.tcpVideoDecoder = null;
                                    }
                                    SWPlayerHardImpl.this.decodeTypeChange.set(false);
                                }
                                // A decoder is built only when none exists, so a size change with
                                // the same decode type keeps the existing decoder and only reaches
                                // the size check below.
                                if (SWPlayerHardImpl.this.mSurfaceView != null && SWPlayerHardImpl.this.tcpVideoDecoder == null) {
                                    SWPlayerHardImpl.this.tcpVideoDecoder = new SurfaceVideoDecoder(SWPlayerHardImpl.this.mDataSource.getTcpVideoFormat(), new DecoderListener() {

                                        @Override
                                        public void onError(int code, Exception exc) {
                                            SWLog.logException("hardDecode error: ", exc);
                                            // Errors are logged in every case but forwarded to the
                                            // hard-decode error listener only when a listener is
                                            // set and the code is not 100044.
                                            if (SWPlayerHardImpl.this.mOnHardDecodeErrorListener != null && code != 100044) {
                                                SWPlayerHardImpl.this.mOnHardDecodeErrorListener.onHardDecodeError(code, exc.getMessage());
                                            }
                                        }

                                        @Override
                                        public void onFrameChanged(MediaFormat mediaFormat) {
                                            if (SWPlayerHardImpl.this.mDataSource != null) {
                                                if (SWPlayerHardImpl.this.mDataSource.baseInfo != null && mediaFormat != null) {
                                                    StreamStats streamStats = SWPlayerHardImpl.this.mDataSource.baseInfo;
                                                    // Only the first reported output format is recorded;
                                                    // later format changes leave outputFormat as it was.
                                                    if (TextUtils.isEmpty(streamStats.outputFormat)) {
                                                        streamStats.outputFormat = mediaFormat.toString();
                                                    }
                                                }
                                                // With useDecoderOutputSize set, the decoder's
                                                // output width and height replace the renderer size
                                                // set from the stream event; a format missing either
                                                // key leaves the earlier size in place.
                                                if (SWPlayerHardImpl.this.mDataSource.commonStates != null && SWPlayerHardImpl.this.mDataSource.commonStates.useDecoderOutputSize && SWPlayerHardImpl.this.mSurfaceView != null && (SWPlayerHardImpl.this.mSurfaceView instanceof HardDisplay)) {
                                                    TextureRenderer renderer = ((HardDisplay) SWPlayerHardImpl.this.mSurfaceView).getRenderer();
                                                    if (renderer != null && mediaFormat != null) {
                                                        try {
                                                            renderer.width = mediaFormat.getInteger("width");
                                                            renderer.height = mediaFormat.getInteger("height");
                                                        } catch (Exception unused) {
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onVideoCaptureInfo(String info) {
                                            FullLinkVideoQualityUtil.appendData(info);
                                        }

                                        @Override
                                        public void onDecodeName(String name) {
                                            StreamStats streamStats;
                                            if (!(SWPlayerHardImpl.this.mDataSource == null || (streamStats = SWPlayerHardImpl.this.mDataSource.baseInfo) == null)) {
                                                DeviceInfo deviceInfo = streamStats.clientOsInfo;
                                                // Only the first decoder name is stored; later calls
                                                // leave an existing decodeName untouched.
                                                if (deviceInfo != null && TextUtils.isEmpty(deviceInfo.decodeName)) {
                                                    deviceInfo.decodeName = name;
                                                }
                                            }
                                        }

                                        @Override
                                        public void collectDecodeTime(int decodeTime) {
                                            if (SWPlayerHardImpl.this.mDataSource != null) {
                                                SWPlayerHardImpl.this.mDataSource.collectDecodeTime(decodeTime);
                                            }
                                            // Each decode time goes to the data source's
                                            // statistics, and is also appended as a small text
                                            // record when evaluation data collection is allowed.
                                            if (FullLinkVideoQualityUtil.sAllowCollectEvaData) {
                                                FullLinkVideoQualityUtil.appendData("{video_dec_times:" + decodeTime + "}");
                                            }
                                        }

                                        @Override
                                        public void onFirstFrame(int width, int height) {
                                            // mRenderedFirstFrame starts true and is only ever
                                            // cleared here, so this body runs at most once for
                                            // this player.
                                            if (SWPlayerHardImpl.this.mRenderedFirstFrame) {
                                                SWPlayerHardImpl.this.mRenderedFirstFrame = false;
                                                // The first-video flag is held by Util rather than
                                                // by this player; onRenderedFirstFrame is sent only
                                                // when it was not yet set, and setting it also stops
                                                // the no-video timer from rescheduling.
                                                boolean wasFirstVideoReceived = Util.isFirstVideoReceive();
                                                if (!wasFirstVideoReceived) {
                                                    Util.setIsFirstVideoReceive(true);
                                                    if (SWPlayerHardImpl.this.mOnVideoSizeChangedListener != null) {
                                                        int videoWidth = width;
                                                        int videoHeight = height;
                                                        if (SWPlayerHardImpl.this.mDataSource != null) {
                                                            // The data source's video size is preferred over the
                                                            // size the decoder reports, which is used only when
                                                            // there is no data source.
                                                            videoWidth = SWPlayerHardImpl.this.mDataSource.videoWidth;
                                                            videoHeight = SWPlayerHardImpl.this.mDataSource.videoHeight;
                                                        }
                                                        SWPlayerHardImpl.this.mOnVideoSizeChangedListener.onRenderedFirstFrame(SWPlayerHardImpl.this, videoWidth, videoHeight);
                                                    }
                                                }
                                                if (SWPlayerHardImpl.this.mDataSource != null && SWPlayerHardImpl.this.mDataSource.internalListener != null) {
                                                    // The internal listener is told about the first
                                                    // rendered frame in both cases, with
                                                    // wasFirstVideoReceived showing whether the flag was
                                                    // already set.
                                                    SWPlayerHardImpl.this.mDataSource.internalListener.onFirstFrameRendered("firstVideoStream", "first frame", wasFirstVideoReceived);
                                                }
                                            }
                                        }
                                    });
                                    // The new decoder is bound to the display surface, and then
                                    // the decode loop is started; PLAYER_DECODING is posted only
                                    // when a decoder was just created.
                                    SWPlayerHardImpl.this.tcpVideoDecoder.initForSurface(SWPlayerHardImpl.this.mSurfaceView.getSurface());
                                    if (SWPlayerHardImpl.this.mHandler != null) {
                                        SWPlayerHardImpl.this.mHandler.sendEmptyMessage(SWPlayerHardImpl.PLAYER_DECODING);
                                    }
                                }
                                if (SWPlayerHardImpl.this.mSurfaceView != null) {
                                    // A size change is reported only after the first frame has
                                    // been rendered; before that, onRenderedFirstFrame carries the
                                    // size instead.
                                    boolean isVideoSizeChanged = SWPlayerHardImpl.this.mSurfaceView.isVideoSizeChanged(message.arg1, message.arg2);
                                    if (!SWPlayerHardImpl.this.mRenderedFirstFrame && isVideoSizeChanged && SWPlayerHardImpl.this.mOnVideoSizeChangedListener != null) {
                                        SWPlayerHardImpl.this.mOnVideoSizeChangedListener.onVideoSizeChanged(SWPlayerHardImpl.this, message.arg1, message.arg2);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            case SWPlayerHardImpl.PLAYER_VIDOESTREAM_STOP:
                                SWLog.info(SWPlayerHardImpl.TAG, "id:" + SWPlayerHardImpl.this.mId + ", PLAYER_VIDOESTREAM_STOP");
                                // Pending decode steps are removed before the decoder is released
                                // so that no queued onDecode pass runs against it; the second
                                // removal also covers the case where no decoder existed.
                                if (SWPlayerHardImpl.this.tcpVideoDecoder != null) {
                                    if (SWPlayerHardImpl.this.mHandler != null) {
                                        SWPlayerHardImpl.this.mHandler.removeMessages(SWPlayerHardImpl.PLAYER_DECODING);
                                    }
                                    SWPlayerHardImpl.this.tcpVideoDecoder.release();
                                    SWPlayerHardImpl.this.tcpVideoDecoder = null;
                                    SWPlayerHardImpl.this.decodeTypeChange.set(false);
                                }
                                if (SWPlayerHardImpl.this.mHandler != null) {
                                    SWPlayerHardImpl.this.mHandler.removeMessages(SWPlayerHardImpl.PLAYER_DECODING);
                                    return;
                                }
                                return;
                            default:
                                // Codes this handler does not know go to Handler's default
                                // handling.
                                super.handleMessage(message);
                                return;
                        }
                }
            } else {
                // Clearing started here is the acknowledgement that stop() waits for in its loop.
                SWPlayerHardImpl.this.started = false;
            }
        }
    }

    public HandlerThread mThread = null;
    /**
     * Set at start and each time a frame is passed to the decoder; the no-video check measures its
     * timeout from this value.
     */
    public long mLastDecodeVideoTime = 0;
    public Handler mHandler = null;
    public OnAVStreamChangedListener mOnAVStreamChangedListener = new OnAVStreamChangedListener();
    public boolean mRenderedFirstFrame = true;
    /**
     * Both start at -1, and pacing in onDecode only applies while both are positive, so the first
     * frame after construction is never delayed.
     */
    public long mLastPts = -1;
    public long mLastProcessOutputTime = -1;
    /**
     * Set to -1 by start and resume, so the first interval after either call is not recorded as a
     * frame gap.
     */
    public long lastReceiveFrameTime = 0;
    /**
     * Written from the data source's callback thread and read on the player thread, so it is kept
     * atomic.
     */
    public final AtomicBoolean decodeTypeChange = new AtomicBoolean(false);

    /**
     * The context is kept in mActivity, which onScreenRotation later uses to set the screen
     * orientation; the id comes from SWRuntime and tags the logs, the data source and the display.
     */
    public SWPlayerHardImpl(Context context) {
        this.mActivity = context;
        this.mId = SWRuntime.getInstance().genId();
        SWLog.info(TAG, "id:" + this.mId + ", new SWPlayerHardImpl");
    }

    /**
     * One pass of the decode loop on the player thread: it takes a pending or newly popped frame,
     * paces it by timestamp, decodes it, picks the next delay from the result and posts itself
     * again; the default delay is 1 ms.
     */
    private void onDecode() {
        long delay = 1;
        if (this.started) {
            int count = 0;
            // A frame held back by a failed decode is decoded again before anything new is popped.
            if (this.mUnDecodeBuffer.haveData()) {
                this.mInputBuffer.copyFrom(this.mUnDecodeBuffer);
                this.mUnDecodeBuffer.reset();
                SWLog.info(TAG, "mUnDecodeBuffer read");
                count = 1;
            } else {
                try {
                    // With no data source the pass returns without rescheduling, which ends the
                    // loop until PLAYER_DECODING is posted again.
                    if (this.mDataSource == null) {
                        return;
                    }
                    // Fills mInputBuffer and returns a count: a negative count ends the loop, zero
                    // reschedules without decoding, and an exception leaves the count at 0 so the
                    // loop keeps running.
                    count = this.mDataSource.popVideoFrame(this.mInputBuffer, 10);
                } catch (Exception e) {
                    SWLog.logException("onDecode", e);
                }
                if (count < 0) {
                    return;
                }
            }
            try {
                // With decodeDisabled set, popped frames are dropped without decoding, but the
                // loop still reschedules.
                if (count > 0 && (this.mDataSource == null || this.mDataSource.commonStates == null || !this.mDataSource.commonStates.decodeDisabled) && this.mInputBuffer != null) {
                    this.mInputBuffer.data = Util.addH264Heads(this.mInputBuffer.data);
                    // Sleeps to match the timestamp gap, minus the time already spent, minus 4 ms;
                    // for example, last pts 1000, this pts 1040 and 30 ms since the last frame
                    // give 40 - 30 - 4 = 6 ms of sleep. A larger discardPts moves the reference
                    // point forward and shrinks the wait.
                    if (this.mLastPts > 0 && this.mLastProcessOutputTime > 0) {
                        if (this.mInputBuffer.discardPts > this.mLastPts) {
                            this.mLastPts = this.mInputBuffer.discardPts;
                        }
                        // pace decoding by the gap between presentation timestamps
                        long waitTime = (this.mInputBuffer.pts - this.mLastPts) - (System.currentTimeMillis() - this.mLastProcessOutputTime) - 4;
                        if (waitTime > 0 && waitTime < DECODE_MAX_GAP) {
                            try {
                                Thread.sleep(waitTime);
                            } catch (InterruptedException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                    // These values feed the pacing on the next pass and the no-video timeout
                    // check.
                    this.mLastPts = this.mInputBuffer.pts;
                    this.mLastProcessOutputTime = System.currentTimeMillis();
                    this.mLastDecodeVideoTime = System.currentTimeMillis();
                    DecodeResult decodeResult = this.tcpVideoDecoder.decode3(this.mInputBuffer.data, SystemClock.elapsedRealtime());
                    // On success the time since the previous decoded frame is recorded as tracking
                    // data, except for the first frame after start or resume, when
                    // lastReceiveFrameTime is -1.
                    if (decodeResult == DecodeResult.OK && !this.decodeTypeChange.get()) {
                        DataSource dataSource = this.mDataSource;
                        if (dataSource != null) {
                            long currentTimeMillis = System.currentTimeMillis();
                            if (this.lastReceiveFrameTime > 0) {
                                SWDataSourceTrackingData.record(dataSource.sdkTrackingData, (int) (currentTimeMillis - this.lastReceiveFrameTime));
                            }
                            this.lastReceiveFrameTime = currentTimeMillis;
                        }
                    } else if (decodeResult == DecodeResult.PAUSE) {
                        // On PAUSE the frame is not kept, and the next pass runs after 200 ms.
                        delay = 200;
                    } else {
                        // keep the frame so it is decoded again on the next pass
                        this.mUnDecodeBuffer.copyFrom(this.mInputBuffer);
                        SWLog.info(TAG, "mUnDecodeBuffer copyFrom " + decodeResult + ":" + this.decodeTypeChange.get());
                        delay = 10;
                    }
                }
            } catch (Exception e3) {
                SWLog.error(TAG, "id:" + this.mId + ", onDeocde, Exception:" + e3.toString());
                // After an exception the pending frame is discarded rather than retried, and the
                // loop resumes after 20 ms.
                this.mUnDecodeBuffer.reset();
                delay = 20;
            }
            // While a decode type change is pending the loop stops here; PLAYER_VIDOESTREAM_START
            // restarts it when it builds the new decoder.
            if (!this.decodeTypeChange.get()) {
                this.mHandler.sendEmptyMessageDelayed(PLAYER_DECODING, delay);
            }
        }
    }

    @Override
    public void pause() {
        AudioHandler audio = this.audioHandler;
        if (audio != null) {
            audio.pause();
        }
        VideoDecoder2 decoder = this.tcpVideoDecoder;
        if (decoder != null) {
            decoder.decoding = false;
        }
        if (!Util.isFirstVideoReceive()) {
            SWLog.info("MCI", "pause PLAYER_CHECK_NO_VIDEO");
            Handler handler = this.mHandler;
            if (handler != null) {
                handler.removeMessages(PLAYER_CHECK_NO_VIDEO);
            }
        }
    }

    @Override
    public void release() {
        release(true);
    }

    @Override
    public void release(boolean releaseSurface) {
        // Releases the audio, detaches the stream listeners and drops the data source, then the
        // display. The display is only dropped when releaseSurface is true. Queued messages are
        // cleared before the thread quits.
        synchronized (lock) {
            if (this.audioHandler != null) {
                this.audioHandler.release();
                this.audioHandler = null;
            }
            // The data source is released before its listeners are cleared and the reference is
            // dropped, so later stream events cannot reach this player.
            if (this.mDataSource != null) {
                this.mDataSource.release();
                this.mDataSource.setOnAudioStreamChangedListener(null);
                this.mDataSource.setOnVideoStreamChangedListener(null);
                this.mDataSource = null;
            }
            if (this.mSurfaceView != null) {
                this.mSurfaceView.release(releaseSurface);
                if (releaseSurface) {
                    this.mSurfaceView = null;
                }
            }
            // All queued messages are removed before the handler reference is dropped, and only
            // then is the thread told to quit.
            if (this.mHandler != null) {
                if (this.mHandler != null) {
                    this.mHandler.removeCallbacksAndMessages(null);
                }
                this.mHandler = null;
            }
            if (this.mThread != null) {
                this.mThread.quitSafely();
                this.mThread = null;
            }
            this.mActivity = null;
            this.mOnAVStreamChangedListener = null;
        }
        SWLog.info(TAG, "id:" + this.mId + ", release.");
    }

    @Override
    public void removeFirstFrameTimeout() {
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.removeMessages(PLAYER_CHECK_NO_VIDEO);
        }
    }

    @Override
    public void resume() {
        AudioHandler audio = this.audioHandler;
        if (audio != null) {
            audio.resume();
        }
        VideoDecoder2 decoder = this.tcpVideoDecoder;
        if (decoder != null) {
            decoder.decoding = true;
        }
        this.lastReceiveFrameTime = -1;
        if (!Util.isFirstVideoReceive()) {
            SWLog.info("MCI", "resume PLAYER_CHECK_NO_VIDEO");
            Handler handler = this.mHandler;
            if (handler != null) {
                handler.removeMessages(PLAYER_CHECK_NO_VIDEO);
                handler.sendEmptyMessageDelayed(PLAYER_CHECK_NO_VIDEO, Util.getNoVideoDataTimeout());
            }
        }
    }

    @Override
    public void setDataSource(DataSource dataSource) {
        synchronized (lock) {
            if (!this.started && dataSource != null) {
                this.mDataSource = dataSource;
                this.mDataSource.setOnAudioStreamChangedListener(this.mOnAVStreamChangedListener);
                this.mDataSource.setOnVideoStreamChangedListener(this.mOnAVStreamChangedListener);
                this.mDataSource.setId(this.mId);
            }
        }
    }

    @Override
    public void setDisplay(BaseDisPlay baseDisPlay) {
        synchronized (lock) {
            if (!this.started) {
                if (baseDisPlay != null) {
                    this.mSurfaceView = baseDisPlay;
                    this.mSurfaceView.init(2, this.mId);
                } else {
                    SWLog.error(TAG, "id:" + this.mId + ", Display is null, attach fail");
                }
            }
        }
    }

    @Override
    public int start() {
        synchronized (lock) {
            if (this.started) {
                return 0;
            }
            if (!(this.mDataSource == null || this.mSurfaceView == null)) {
                SWLog.info(TAG, "id:" + this.mId + ", start");
                // The data source is started before the thread and handler exist, so a stream
                // event arriving in that gap finds mHandler null.
                int start = this.mDataSource.start();
                this.mSurfaceView.setKeyEventHandler(this.mDataSource.getKeyEventHandler());
                this.mThread = new HandlerThread("SWPlayerHardImpl_" + this.mId);
                this.mThread.start();
                this.mHandler = new PlayerHandler(this.mThread.getLooper());
                this.started = true;
                // Starts the no-video timeout from now, so the first check fires after the full
                // timeout unless a frame is decoded earlier.
                this.mLastDecodeVideoTime = System.currentTimeMillis();
                this.lastReceiveFrameTime = -1;
                Handler handler = this.mHandler;
                if (handler != null) {
                    handler.removeMessages(PLAYER_CHECK_NO_VIDEO);
                }
                this.mHandler.sendEmptyMessageDelayed(PLAYER_CHECK_NO_VIDEO, Util.getNoVideoDataTimeout());
                return start;
            }
            return -4;
        }
    }

    @Override
    public void stop() {
        synchronized (lock) {
            if (this.started) {
                if (this.mDataSource != null) {
                    this.mDataSource.stop();
                }
                if (this.tcpVideoDecoder != null) {
                    this.tcpVideoDecoder.release();
                    this.tcpVideoDecoder = null;
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                if (this.audioHandler != null) {
                    this.audioHandler.release();
                    this.audioHandler = null;
                }
                if (this.mHandler != null) {
                    this.mHandler.sendEmptyMessage(PLAYER_STOP);
                }
                // On the player thread itself PLAYER_STOP cannot be handled until this returns.
                if (this.mHandler != null && this.mHandler.getLooper() == Looper.myLooper()) {
                    this.started = false;
                }
                if (this.mHandler != null) {
                    // wait up to 3 s for the handler thread to process PLAYER_STOP
                    long currentTimeMillis = System.currentTimeMillis();
                    // lock.wait releases the monitor for each 10 ms wait, so other synchronized
                    // calls can run; after 3000 ms without an acknowledgement started is forced to
                    // false.
                    while (this.started) {
                        try {
                            lock.wait(10);
                        } catch (InterruptedException e3) {
                            e3.printStackTrace();
                        }
                        if (3000L + currentTimeMillis < System.currentTimeMillis()) {
                            this.started = false;
                        }
                    }
                }
                // By now started is false, so whatever is still queued is ignored by the handler
                // while the thread quits.
                if (this.mThread != null) {
                    this.mThread.quitSafely();
                    this.mThread = null;
                }
            }
        }
        SWLog.info(TAG, "id:" + this.mId + ", stop.");
    }

    @Override
    public BaseDisPlay detachDisplay() {
        BaseDisPlay baseDisPlay = this.mSurfaceView;
        if (baseDisPlay != null) {
            baseDisPlay.resetVideoSize(0, 0);
            baseDisPlay.detach(this.mId);
        }
        SWLog.info(TAG, "id:" + this.mId + ", detachDisplay.");
        return baseDisPlay;
    }

    @Override
    public void audioPauseResume(boolean isResume) {
        super.audioPauseResume(isResume);
        AudioHandler audio = this.audioHandler;
        if (audio != null) {
            if (isResume) {
                audio.resume();
            } else {
                audio.pause();
            }
        }
    }
}

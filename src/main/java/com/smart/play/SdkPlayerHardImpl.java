/*
 * Plays a stream by decoding video in hardware onto a display surface, with optional audio. The
 * caller sets a data source and a display, then calls start. start launches the data source, a
 * dedicated HandlerThread and a PlayerHandler, and arms a no-video watchdog (message 40). The data
 * source listener posts stream changes to the handler: 10 creates the audio player, and 11 builds
 * a SurfaceVideoDecoder and starts a self-rescheduling decode loop (message 20) that pops, paces
 * and decodes frames. stop sets a flag through message 1 and waits on the shared lock until the
 * handler thread clears started. started, handler, videoDecoder and the two buffers are shared
 * between caller threads and the handler thread.
 */
package com.smart.play;

import com.nortetec.play.Util;
import android.content.Context;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.smart.base.BasePlayer;
import com.smart.base.PlayerCallback;
import com.smart.base.SdkFlags;
import com.smart.base.util.LogHelper;
import com.baidu.armvm.log.SWLog;
import video.render.TextureRenderer;
import sdk.core.state.CommonStates;
import f.d.a.stats.StreamStats;
import com.nortetec.play.FullLinkVideoQualityUtil;
import app.base.tracking.util.SWDataSourceTrackingData;
import sdk.core.util.HandlerUtil;
import f.d.a.videodecode.DecodeResult;
import f.d.a.videodecode.DecoderListener;
import f.d.a.videodecode.SurfaceVideoDecoder;

public class SdkPlayerHardImpl extends SdkPlayer {
    public AudioPlayer audioPlayer = null;
    public SurfaceVideoDecoder videoDecoder = null;
    /**
     * inputBuffer receives frames popped from the data source; a failed decode copies its frame
     * back here.
     */
    public com.smart.play.DecoderInputBuffer inputBuffer = new com.smart.play.DecoderInputBuffer(null);
    /**
     * Holds the frame currently being decoded; it keeps its contents between passes when a pop
     * returns no data.
     */
    public com.smart.play.DecoderInputBuffer decodeBuffer = new com.smart.play.DecoderInputBuffer(null);
    public SdkPlayerHardImpl.DataSourceListener dataSourceListener = new SdkPlayerHardImpl.DataSourceListener();
    public HandlerThread decodeThread = null;
    public Handler handler = null;
    /**
     * One-shot guard so onRenderFirstFrame is reported once, whether the decoder callback or
     * message 30 gets there first.
     */
    public boolean firstFramePending = true;
    /**
     * Reference point for the no-video watchdog; start resets it, and so does each frame handed to
     * the decoder.
     */
    public long startTime = 0L;
    /**
     * lastPts and lastWallClock stay at -1 until the first frame is decoded, which turns pacing
     * off for that frame.
     */
    public long lastPts = -1L;
    public long lastWallClock = -1L;
    /**
     * Wall time of the last successful decode; a value of zero or below means there is no previous
     * frame, so no interval is recorded.
     */
    public long lastFrameTime = 0L;

    public SdkPlayerHardImpl(Context context) {
        this.mActivity = context;
        // The id tags log lines, names the decode thread, and is passed to the surface and data
        // source so they can tell players apart.
        this.mId = SdkEnv.getInstance().nextId();
        SWLog.info("SdkPlayerHardImpl-j", (new StringBuilder()).append(this.mId).append(", new SdkPlayerHardImpl").toString());
    }

    @Override
    public void audioPauseResume(boolean resume) {
        super.audioPauseResume(resume);
        if (this.audioPlayer != null) {
            if (resume) {
                this.audioPlayer.resume();
            } else {
                this.audioPlayer.pause();
            }
        }

    }

    @Override
    public DisplaySurface detachDisplay() {
        DisplaySurface surfaceView = this.mSurfaceView;
        if (surfaceView != null) {
            surfaceView.resetVideoSize(0, 0);
            surfaceView.detach(this.mId);
            this.mSurfaceView = null;
        }

        SWLog.info("SdkPlayerHardImpl-j", (new StringBuilder()).append(this.mId).append(", ").append("sphi detachDisplay.").toString());
        return surfaceView;
    }

    @Override
    public void pause() {
        if (this.audioPlayer != null) {
            this.audioPlayer.pause();
        }

        if (this.videoDecoder != null) {
            this.videoDecoder.decoding = false;
        }

        if (!Util.isFirstVideoReceive()) {
            SWLog.info("pause PLAYER_CHECK_NO_VIDEO");
            HandlerUtil.removeMessages(this.handler, 40);
        }

    }

    @Override
    public void release() {
        this.release(true);
    }

    @Override
    public void release(boolean releaseSurface) {
        if (this.mDataSource != null) {
            this.mDataSource.release();
            this.mDataSource.setOnAudioStreamChangedListener(null);
            this.mDataSource.setOnVideoStreamChangedListener(null);
            this.mDataSource = null;
        }

        if (this.mSurfaceView != null) {
            this.mSurfaceView.release(releaseSurface);
            this.mSurfaceView = null;
        }

        if (this.handler != null) {
            HandlerUtil.removeCallbacksAndMessages(this.handler, (Object)null);
            this.handler = null;
        }

        if (this.decodeThread != null) {
            this.decodeThread.quit();
            this.decodeThread = null;
        }

        this.mActivity = null;
        this.dataSourceListener = null;
        SWLog.info("SdkPlayerHardImpl-j", (new StringBuilder()).append(this.mId).append(", ").append("sphi release.").toString());
    }

    @Override
    public void removeFirstFrameTimeout() {
        HandlerUtil.removeMessages(this.handler, 40);
    }

    @Override
    public void resume() {
        if (this.audioPlayer != null) {
            this.audioPlayer.resume();
        }

        if (this.videoDecoder != null) {
            this.videoDecoder.decoding = true;
        }

        this.lastFrameTime = -1L;
        if (!Util.isFirstVideoReceive()) {
            SWLog.info("resume PLAYER_CHECK_NO_VIDEO");
            HandlerUtil.removeMessages(this.handler, 40);
            HandlerUtil.sendEmptyMessageDelayed(this.handler, 40, Util.getNoVideoDataTimeout());
        }

    }

    @Override
    public void setDataSource(DataSource source) {
        synchronized(this.lock) {
            if (!this.started) {
                this.mDataSource = (SmartDataSource)source;
                this.mDataSource.setOnAudioStreamChangedListener(this.dataSourceListener);
                this.mDataSource.setOnVideoStreamChangedListener(this.dataSourceListener);
                this.mDataSource.setId(this.mId);
            }

        }
    }

    @Override
    public void setDisplay(DisplaySurface surfaceView) {
        synchronized(this.lock) {
            if (!this.started) {
                if (surfaceView != null) {
                    this.mSurfaceView = surfaceView;
                    this.mSurfaceView.init(2, this.mId);
                } else {
                    SWLog.error("SdkPlayerHardImpl-j", (new StringBuilder()).append(this.mId).append(", ").append("Display is null, attach fail").toString());
                }
            }

        }
    }

    @Override
    public int start() {
        synchronized(this.lock) {
            if (this.started) {
                return 0;
            }

            if (this.mDataSource != null && this.mSurfaceView != null) {
                SWLog.info("SdkPlayerHardImpl-j", (new StringBuilder()).append(this.mId).append(", ").append("start").toString());
                int result = this.mDataSource.start();
                this.mSurfaceView.setKeyEventHandler(this.mDataSource);
                this.decodeThread = new HandlerThread((new StringBuilder()).append("PlayerHardImpl_").append(this.mId).toString());
                this.decodeThread.start();
                // The handler is created and started is set before the watchdog is armed, because
                // handleMessage drops every message while started is false.
                this.handler = new SdkPlayerHardImpl.PlayerHandler(this.decodeThread.getLooper());
                this.started = true;
                this.startTime = System.currentTimeMillis();
                this.lastFrameTime = -1L;
                HandlerUtil.removeMessages(this.handler, 40);
                HandlerUtil.sendEmptyMessageDelayed(this.handler, 40, Util.getNoVideoDataTimeout());
                return result;
            } else {
                return -4;
            }
        }
    }

    @Override
    public void stop() {
        synchronized(this.lock) {
            if (!this.started) {
                return;
            }
            if (this.mDataSource != null) {
                this.mDataSource.stop();
            }

            if (this.videoDecoder != null) {
                this.videoDecoder.release();
                this.videoDecoder = null;
            }

            try {
                Thread.sleep(5L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (this.audioPlayer != null) {
                this.audioPlayer.stop();
                this.audioPlayer = null;
            }

            if (this.mSurfaceView != null) {
                this.mSurfaceView.setKeyEventHandler(null);
            }

            // message 1 makes the handler thread clear the started flag
            HandlerUtil.sendEmptyMessage(this.handler, 1);
            // On the player thread itself message 1 cannot be handled until this returns.
            if (this.handler != null && this.handler.getLooper() == Looper.myLooper()) {
                this.started = false;
            }
            if (this.handler != null) {
                // lock.wait releases the monitor on each 10 ms wait. After 3000 ms the loop gives
                // up and clears started itself; for example, a wait that began at t=1000 ends once
                // the clock passes 4000.
                long waitStart = System.currentTimeMillis();

                while(this.started) {
                    try {
                        this.lock.wait(10L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (3000L + waitStart < System.currentTimeMillis()) {
                        this.started = false;
                    }
                }
            }

            if (this.decodeThread != null) {
                // Quitting the thread ends its looper, so queued decode and watchdog messages no
                // longer run.
                this.decodeThread.quit();
                this.decodeThread = null;
            }
        }

        SWLog.info("SdkPlayerHardImpl-j", (new StringBuilder()).append(this.mId).append(", ").append("stop.").toString());
    }

    private void decodeOnce() {
        // Each pass pops at most one frame, decodes it, and reposts message 20. The loop ends when
        // started becomes false.
        if (this.started) {
            int delay = 1;
            int popResult = this.mDataSource.popVideoFrame(this.inputBuffer, 10);
            // A popped frame moves into decodeBuffer and inputBuffer is cleared. When nothing is
            // popped, decodeBuffer keeps its previous contents.
            if (this.inputBuffer.haveData()) {
                this.decodeBuffer.copyFrom(this.inputBuffer);
                this.decodeBuffer.dts = this.inputBuffer.dts;
                this.decodeBuffer.pts = this.inputBuffer.pts;
                this.decodeBuffer.discardPts = this.inputBuffer.discardPts;
                this.decodeBuffer.discardDts = this.inputBuffer.discardDts;
                this.inputBuffer.reset();
            }

            try {
                // Decoding happens only when the pop result is positive and the data source is not
                // seeking.
                if (popResult > 0 && (this.mDataSource == null || this.mDataSource.commonStates == null || !this.mDataSource.commonStates.isSeeking())) {
                    if (this.decodeBuffer != null) {
                        // pace frames by their pts relative to the wall clock
                        if (this.lastPts > 0L && this.lastWallClock > 0L) {
                            // A discardPts beyond lastPts moves the reference forward, which
                            // shortens the wait.
                            if (this.decodeBuffer.discardPts > this.lastPts) {
                                this.lastPts = this.decodeBuffer.discardPts;
                            }

                            // Waits for the pts gap minus the wall time already spent minus 4 ms.
                            // Example: lastPts 1000, pts 1033, and 10 ms since the last frame
                            // gives 33 - 10 - 4 = 19 ms. Waits of 200 ms or more, and waits of
                            // zero or less, are skipped.
                            long waitMs = this.decodeBuffer.pts - this.lastPts - (System.currentTimeMillis() - this.lastWallClock) - 4L;
                            if (waitMs > 0L && waitMs < 200L) {
                                try {
                                    Thread.sleep(waitMs);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        this.lastPts = this.decodeBuffer.pts;
                        this.lastWallClock = System.currentTimeMillis();
                        this.startTime = System.currentTimeMillis();
                        // The decoder gets the current monotonic time in microseconds, not the
                        // stream pts.
                        long presentationTimeUs = System.nanoTime() / 1000L;
                        DecodeResult result = this.videoDecoder.decode3(this.decodeBuffer.data, presentationTimeUs);
                        if (result == DecodeResult.OK) {
                            if (this.mDataSource != null) {
                                long now = System.currentTimeMillis();
                                // The interval between successive successful decodes is recorded
                                // into the data source's tracking data. It is skipped for the
                                // first frame after start or resume.
                                if (this.lastFrameTime > 0L) {
                                    int interval = (int)(now - this.lastFrameTime);
                                    SWDataSourceTrackingData.record(this.mDataSource.sdkTrackingData, interval);
                                }

                                this.lastFrameTime = now;
                            }
                        } else if (result == DecodeResult.PAUSE) {
                            // The decoder reported a pause, so the next pass is delayed 200 ms.
                            delay = 200;
                        } else {
                            // Any other result copies the frame back into inputBuffer, and the
                            // next pass comes after 10 ms.
                            this.inputBuffer.copyFrom(this.decodeBuffer);
                            delay = 10;
                        }
                    }
                }
            } catch (Exception e) {
                SWLog.error("SdkPlayerHardImpl-j", (new StringBuilder()).append(this.mId).append(", onDeocde, Exception:").append(e.toString()).toString());
                // On an exception, pending input is discarded and the next pass is delayed 20 ms.
                this.inputBuffer.reset();
                delay = 20;
            }

            HandlerUtil.sendEmptyMessageDelayed(this.handler, 20, delay);
        }

    }

    public class DataSourceListener implements DataSource.AudioStreamListener, DataSource.VideoStreamListener {
        @Override
        public void onError(DataSource source, int errorCode) {
            if (SdkPlayerHardImpl.this.mActivity != null) {
                if (SdkPlayerHardImpl.this.mDataSource == null || SdkPlayerHardImpl.this.mDataSource.commonStates == null || !SdkPlayerHardImpl.this.mDataSource.commonStates.isReleased()) {
                    SdkFlags.showError(SdkPlayerHardImpl.this.mActivity, errorCode);
                }
            } else if (SdkPlayerHardImpl.this.mOnVideoSizeChangedListener != null) {
                SdkPlayerHardImpl.this.mOnVideoSizeChangedListener.onError(SdkPlayerHardImpl.this, errorCode, null);
            }

        }

        @Override
        public void onAudioStreamChanged(DataSource source) {
            // Audio setup is handed to the handler thread as message 10 after 1 ms.
            HandlerUtil.sendEmptyMessageDelayed(SdkPlayerHardImpl.this.handler, 10, 1L);
        }

        @Override
        public void onVideoStreamChanged(DataSource source, int width, int height, boolean restart) {
            // The renderer size is updated right away on the calling thread. Decoder setup is then
            // posted as message 11, carrying width and height as arguments and the restart flag as
            // the object.
            if (SdkPlayerHardImpl.this.mSurfaceView != null && SdkPlayerHardImpl.this.mSurfaceView instanceof HardDisplay) {
                TextureRenderer renderer = ((HardDisplay)SdkPlayerHardImpl.this.mSurfaceView).getVideoRenderer();
                if (renderer != null) {
                    renderer.setVideoSize(width, height);
                }
            }

            if (SdkPlayerHardImpl.this.handler != null) {
                Message message = HandlerUtil.obtainMessage(SdkPlayerHardImpl.this.handler, 11, width, height);
                message.obj = restart;
                HandlerUtil.sendMessageDelayed(SdkPlayerHardImpl.this.handler, message, 0L);
            }

        }
    }

    public class PlayerHandler extends Handler {
        public PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message, including the decode loop and the watchdog, is dropped while the
            // player is not started.
            if (!SdkPlayerHardImpl.this.started) {
                return;
            }

            switch(msg.what) {
                case 1:
                    // Clears the flag that stop is polling, which lets stop finish.
                    SdkPlayerHardImpl.this.started = false;
                    break;
                case 10:
                    SWLog.info("SdkPlayerHardImpl-j", (new StringBuilder()).append(SdkPlayerHardImpl.this.mId).append(", ").append("PLAYER_AUDIOSTREAM_CHANGED").toString());
                    // Only one audio player is created; later audio-change notices are ignored
                    // while it exists.
                    if (SdkPlayerHardImpl.this.audioPlayer == null) {
                        SdkPlayerHardImpl.this.audioPlayer = new AudioPlayer();
                        SdkPlayerHardImpl.this.audioPlayer.onPlayState(SdkPlayerHardImpl.this.mId);
                        SdkPlayerHardImpl.this.audioPlayer.start(SdkPlayerHardImpl.this.mDataSource);
                    }
                    break;
                case 11:
                    SWLog.info("SdkPlayerHardImpl-j", (new StringBuilder()).append(SdkPlayerHardImpl.this.mId).append(", ").append("PLAYER_VIDOESTREAM_START").toString());
                    // Decoder setup needs a surface. Without one, the message is reposted every 10
                    // ms.
                    if (SdkPlayerHardImpl.this.mSurfaceView != null && SdkPlayerHardImpl.this.mSurfaceView.getSurface() != null) {
                        // A restart request throws away the current decoder so that a new one is
                        // built from the current video format.
                        if (msg.obj != null && msg.obj instanceof Boolean && (Boolean)msg.obj && SdkPlayerHardImpl.this.videoDecoder != null) {
                            SdkPlayerHardImpl.this.videoDecoder.release();
                            SdkPlayerHardImpl.this.videoDecoder = null;
                        }

                        if (SdkPlayerHardImpl.this.videoDecoder == null) {
                            // A decoder is created only when none exists. It reports decode times,
                            // the first frame, errors, output-format changes and capture info back
                            // into the data source and listeners.
                            SdkPlayerHardImpl.this.videoDecoder = new SurfaceVideoDecoder(SdkPlayerHardImpl.this.mDataSource.getTcpVideoFormat(), new DecoderListener() {
                                @Override
                                public void collectDecodeTime(int decodeTime) {
                                    if (SdkPlayerHardImpl.this.mDataSource != null) {
                                        SdkPlayerHardImpl.this.mDataSource.collectDecodeTime(decodeTime);
                                    }

                                }

                                @Override
                                public void onFirstFrame(int frameWidth, int frameHeight) {
                                    // Sets the shared first-video flag on every call, which keeps
                                    // the watchdog from firing. The size reported prefers the data
                                    // source's video dimensions over the decoder's frame size.
                                    Util.setIsFirstVideoReceive(true);
                                    if (SdkPlayerHardImpl.this.firstFramePending) {
                                        SdkPlayerHardImpl.this.firstFramePending = false;
                                        if (SdkPlayerHardImpl.this.mOnVideoSizeChangedListener != null) {
                                            int width = frameWidth;
                                            int height = frameHeight;
                                            if (SdkPlayerHardImpl.this.mDataSource != null) {
                                                width = SdkPlayerHardImpl.this.mDataSource.videoWidth;
                                                height = SdkPlayerHardImpl.this.mDataSource.videoHeight;
                                            }

                                            SdkPlayerHardImpl.this.mOnVideoSizeChangedListener.onRenderFirstFrame(SdkPlayerHardImpl.this, width, height);
                                            if (SdkPlayerHardImpl.this.mDataSource != null && SdkPlayerHardImpl.this.mDataSource.internalListener != null) {
                                                SdkPlayerHardImpl.this.mDataSource.internalListener.onFirstFrame("firstVideoStream", "first frame");
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onError(int errorCode, Exception e) {
                                    SWLog.logException("hardDecode error: ", e);
                                    BasePlayer.OnHardDecodeErrorListener errorListener = SdkPlayerHardImpl.this.mOnHardDecodeErrorListener;
                                    // Errors with code 60520004 are logged but not forwarded.
                                    if (errorListener != null && errorCode != 60520004) {
                                        errorListener.onHardDecodeError(errorCode, e.getMessage());
                                    }

                                }

                                @Override
                                public void onFrameChanged(MediaFormat format) {
                                    if (SdkPlayerHardImpl.this.mDataSource != null) {
                                        StreamStats baseInfo = SdkPlayerHardImpl.this.mDataSource.baseInfo;
                                        if (baseInfo != null && format != null) {
                                            baseInfo.outputFormat = format.toString();
                                        }

                                        CommonStates commonStates = SdkPlayerHardImpl.this.mDataSource.commonStates;
                                        // The renderer is reconfigured with the new output format
                                        // only when the data source is in hard-decode mode and the
                                        // display is a HardDisplay.
                                        if (commonStates != null && commonStates.isHardDecode() && SdkPlayerHardImpl.this.mSurfaceView != null && SdkPlayerHardImpl.this.mSurfaceView instanceof HardDisplay) {
                                            TextureRenderer renderer = ((HardDisplay)SdkPlayerHardImpl.this.mSurfaceView).getVideoRenderer();
                                            if (renderer != null) {
                                                renderer.configure(format, SmartDataSource.codecMime);
                                            }
                                        }
                                    }

                                }

                                @Override
                                public void onVideoCaptureInfo(String info) {
                                    if (SdkPlayerHardImpl.this.mDataSource != null) {
                                        StreamStats baseInfo = SdkPlayerHardImpl.this.mDataSource.baseInfo;
                                        if (baseInfo != null) {
                                            FullLinkVideoQualityUtil.appendData(info);
                                        }
                                    }

                                }

                                @Override
                                public void onDecodeName(String name) {
                                    SWLog.info("SdkPlayerHardImpl-j", "decoder: " + name);
                                }
                            });
                            SdkPlayerHardImpl.this.videoDecoder.initForSurface(SdkPlayerHardImpl.this.mSurfaceView.getSurface());
                            // Starts the decode loop as soon as a new decoder is bound to the
                            // surface.
                            HandlerUtil.sendEmptyMessage(SdkPlayerHardImpl.this.handler, 20);
                        }

                        if (SdkPlayerHardImpl.this.mSurfaceView != null) {
                            boolean sizeChanged = SdkPlayerHardImpl.this.mSurfaceView.isVideoSizeChanged(msg.arg1, msg.arg2);
                            // Resolution changes are reported only after the first frame, so the
                            // initial size goes out through onRenderFirstFrame alone.
                            if (!SdkPlayerHardImpl.this.firstFramePending && sizeChanged && SdkPlayerHardImpl.this.mOnVideoSizeChangedListener != null) {
                                SdkPlayerHardImpl.this.mOnVideoSizeChangedListener.onChangeResolution(SdkPlayerHardImpl.this, msg.arg1, msg.arg2);
                            }
                        }
                        break;
                    }

                    // no surface yet, try again shortly
                    Message retry = HandlerUtil.obtainMessage(SdkPlayerHardImpl.this.handler, 11, msg.arg1, msg.arg2);
                    // The retry message carries width and height only.
                    HandlerUtil.sendMessageDelayed(SdkPlayerHardImpl.this.handler, retry, 10L);
                    break;
                case 12:
                    SWLog.info("SdkPlayerHardImpl-j", (new StringBuilder()).append(SdkPlayerHardImpl.this.mId).append(", ").append("PLAYER_VIDOESTREAM_STOP").toString());
                    // Releases the decoder and cancels the pending decode pass. A later message 11
                    // builds a new decoder.
                    if (SdkPlayerHardImpl.this.videoDecoder != null) {
                        SdkPlayerHardImpl.this.videoDecoder.release();
                        SdkPlayerHardImpl.this.videoDecoder = null;
                    }

                    HandlerUtil.removeMessages(SdkPlayerHardImpl.this.handler, 20);
                    break;
                case 20:
                    SdkPlayerHardImpl.this.decodeOnce();
                    break;
                case 30:
                    // Reports the first frame using the data source's video format, guarded by the
                    // same one-shot flag as the decoder callback.
                    if (SdkPlayerHardImpl.this.firstFramePending) {
                        SdkPlayerHardImpl.this.firstFramePending = false;
                        if (SdkPlayerHardImpl.this.mOnVideoSizeChangedListener != null) {
                            com.nortetec.play.Format videoFormat = SdkPlayerHardImpl.this.mDataSource.getVideoFormat();
                            Util.setIsFirstVideoReceive(true);
                            SdkPlayerHardImpl.this.mOnVideoSizeChangedListener.onRenderFirstFrame(SdkPlayerHardImpl.this, videoFormat.width, videoFormat.height);
                            if (SdkPlayerHardImpl.this.mDataSource != null && SdkPlayerHardImpl.this.mDataSource.internalListener != null) {
                                SdkPlayerHardImpl.this.mDataSource.internalListener.onFirstFrame("firstVideoStream", "first frame");
                            }
                        }
                    }
                    break;
                case 40:
                    // no video data arrived within the timeout
                    long elapsed = System.currentTimeMillis() - SdkPlayerHardImpl.this.startTime;
                    long timeout = Util.getNoVideoDataTimeout();
                    // Fires only when a PlayerCallback is listening and no video has arrived. An
                    // error is recorded only if none is recorded yet. An existing error code of 1
                    // skips the report and close callback, but the player still stops.
                    if (elapsed >= timeout) {
                        BasePlayer.OnVideoSizeChangedListener listener = SdkPlayerHardImpl.this.mOnVideoSizeChangedListener;
                        if (listener != null && listener instanceof PlayerCallback) {
                            PlayerCallback callback = (PlayerCallback)listener;
                            SWLog.info("SdkPlayerHardImpl-j", (new StringBuilder()).append("no video data timeout: ").append(timeout).toString());
                            if (!Util.isFirstVideoReceive()) {
                                if (SdkPlayerHardImpl.this.mDataSource != null && SdkPlayerHardImpl.this.mDataSource.commonStates != null && !SdkPlayerHardImpl.this.mDataSource.commonStates.hasError()) {
                                    SdkPlayerHardImpl.this.mDataSource.commonStates.setErrorCode(60504001);
                                    int errorCode = 0;
                                    if (SdkPlayerHardImpl.this.mDataSource.commonStates.getErrorInfo() != null) {
                                        errorCode = SdkPlayerHardImpl.this.mDataSource.commonStates.getErrorInfo().getCode();
                                    }

                                    if (errorCode != 1) {
                                        LogHelper.reportError(60504001);
                                        if (SdkPlayerHardImpl.this.mDataSource != null && SdkPlayerHardImpl.this.mDataSource.internalListener != null) {
                                            SdkPlayerHardImpl.this.mDataSource.internalListener.onError(60504001);
                                        }

                                        callback.onCloseResult(false, 60504001);
                                    }

                                    // This call runs on the handler thread itself, which is the
                                    // case stop checks with Looper.myLooper.
                                    SdkPlayerHardImpl.this.stop();
                                }

                                return;
                            }
                        }
                    }

                    // When the check fires early, it rechecks after the remaining time; for
                    // example, with a timeout of 5000 ms and 3000 ms elapsed, it rechecks in 2000
                    // ms. Once video has arrived, no recheck is scheduled.
                    if (timeout > elapsed) {
                        long remaining = timeout - elapsed;
                        if (!Util.isFirstVideoReceive()) {
                            HandlerUtil.sendEmptyMessageDelayed(SdkPlayerHardImpl.this.handler, 40, remaining);
                        }
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }

        }
    }
}

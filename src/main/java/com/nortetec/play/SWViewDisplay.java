/*
 * Connects a video source to a VideoSurfaceView: bitmaps come from the view's renderer, redraws
 * are requested on the view, and touches go to a HandlerEvent built from the data source. A
 * HandlerThread started in the constructor runs EventHandler, which handles rotation events,
 * decode and capture timing collection, and a no-video watchdog. setKeyEventHandler and
 * pauseOrResume arm the watchdog. It re-arms itself for the remaining time until video arrives or
 * the timeout fires and error 10006 is reported. The byte array lock guards video size, player
 * ownership, bitmap allocation and teardown, and release stops the thread and drops listeners,
 * source and view.
 */
package com.nortetec.play;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;

import com.baidu.armvm.log.SWLog;
import com.nortetec.base.SWDataSourceListener;
import com.nortetec.base.ScreenHelper;
import com.nortetec.base.uplog.LogBean;
import com.nortetec.base.uplog.StatisticsHelper;

import video.render.BitmapRenderer;
import video.render.VideoSurfaceView;

public class SWViewDisplay implements BaseDisPlay {

    public static final String TAG = "SWViewDisplay";
    /**
     * Message codes for EventHandler: 200 carries a rotation in arg1, 201 is the no-video
     * watchdog, 202 carries a decode time count in arg1, and 203 carries a ready-made string in
     * obj.
     */
    public static final int SWDISPLAY_ON_SCREENROTATION = 200;
    public static final int SWDISPLAY_CHECK_NO_VIDEO = 201;
    public static final int SWDISPLAY_ON_COLLECT_DECODE_TIME = 202;
    public static final int SWDISPLAY_ON_COLLECT_CAP_TIME = 203;

    public OnScreenRotationChangedListener mOnScreenRotationChangedListener = null;
    public HandlerThread mHandlerThread;
    public long mNativeContext = 0; // accessed by native methods
    /**
     * Zero-length array used only as a monitor; the same object is also handed to HandlerEvent.
     */
    public byte[] lock = new byte[0];
    /**
     * Starts at 720x1280 until resetVideoSize or isVideoSizeChanged replaces it, and is passed
     * with every touch event to HandlerEvent.
     */
    public final Point videoSize = new Point(720, 1280);

    public int mId = 0;
    public SWDataSource swDataSource;
    /**
     * Static, so it is shared by every instance; setKeyEventHandler sets it and release on any
     * instance clears it.
     */
    public static SWDataSourceListener mSwDataSourceListener;
    /**
     * Zero means no player is attached; attach claims it and detach frees it only for the same id.
     */
    public int mPlayerID = 0;
    public EventHandler mEventHandler = null;
    /**
     * Static timestamp the watchdog measures elapsed time from; setKeyEventHandler sets it to the
     * current time.
     */
    public static long mLastDecodeVideoTime = 0;

    public boolean rendering = true;
    public VideoSurfaceView tcpVideoRender = null;
    public Bitmap tempBitmap;
    public HandlerEvent mHandlerEvent;

    /**
     * Set on the first nativePostRender so the first-render log line is written once.
     */
    public boolean isFirstRender = false;

    public interface OnScreenRotationChangedListener {
        void onScreenRotation(int screenRotation);

        void onNoVideoTimeout(int errorCode);
    }

    @Override
    public void setOnScreenRotationChangedListener(
            OnScreenRotationChangedListener listener) {
        mOnScreenRotationChangedListener = listener;
    }

    @Override
    public long getRef() {
        return mNativeContext;
    }

    @Override
    public void resetVideoSize(int videoWidth, int videoHeight) {
        // Updates the stored size, the reported resolution and the native side in one locked step.
        synchronized (lock) {
            SWLog.info(21, "resetVideoSize width: " + videoWidth + ", height: " + videoHeight);
            videoSize.set(videoWidth, videoHeight);

            LogBean.setResponseResolution(videoWidth + " x " + videoHeight);
            nativeResetVideoSize(videoWidth, videoHeight);
        }
    }

    @Override
    public boolean isVideoSizeChanged(int width, int height) {
        // Point.equals(x, y) compares both coordinates, so a stored 720x1280 and an incoming
        // 1280x720 differ, and the size is replaced, the listener notified and true returned;
        // unlike resetVideoSize this takes no lock and does not call native.
        if (!videoSize.equals(width, height)) {
            videoSize.set(width, height);
            LogBean.setResponseResolution(width + " x " + height);

            if (mSwDataSourceListener != null) {
                mSwDataSourceListener.onVideoSizeChanged(width, height);
            }
            return true;
        }

        return false;
    }

    @Override
    public void init(int decodeType, int id) {
        mId = id;
    }

    @Override
    public boolean attach(int decodeType, int id) {
        // Only decode type 1 is accepted, and any other type fails before the ownership check.
        if (decodeType != 1) {
            SWLog.error(21, "id:" + id + ", attach, not support this decode type:"
                    + decodeType);
            return false;
        }

        synchronized (lock) {
            // First caller wins: a later attach returns false until detach clears mPlayerID.
            if (mPlayerID == 0) {
                mPlayerID = id;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean detach(int id) {
        synchronized (lock) {
            // Detaching with an id that does not own the display changes nothing and returns
            // false.
            if (mPlayerID == id) {
                mPlayerID = 0;
                return true;
            }
        }
        return false;
    }

    @Override
    public void release(boolean hasAudio) {
        synchronized (lock) {
            // Cleared first, so onTouchEvent, which checks for null, stops forwarding touches
            // before the rest is torn down.
            if(mHandlerEvent != null){
                mHandlerEvent.release();
                mHandlerEvent = null;
            }
            Log.d(TAG, "release 1 releaseAll: " + hasAudio);
            // Native state and the renderer are released only when hasAudio is true; otherwise
            // only the handler, thread and Java references are cleared.
            if (hasAudio) {
                nativeRelease();
                if (tcpVideoRender != null && tcpVideoRender.renderer != null) {
                    tcpVideoRender.renderer.release();
                    tcpVideoRender.renderer = null;
                }
            }
            Log.d(TAG, "release 1");
            if (mEventHandler != null) {
                // Removing all queued messages keeps a pending no-video check from firing after
                // release.
                mEventHandler.removeCallbacksAndMessages(null);
                mEventHandler = null;
            }

            if (mHandlerThread != null) {
                // quitSafely lets messages already due finish and drops later ones before the
                // looper stops.
                mHandlerThread.quitSafely();
                mHandlerThread = null;
            }
            swDataSource = null;
            // Clearing this static listener affects every instance, not just this one.
            mSwDataSourceListener = null;
            mOnScreenRotationChangedListener = null;
            tempBitmap = null;
            tcpVideoRender = null;
            SWLog.info(TAG, "id:" + mId + ", release");
        }
    }

    @Override
    public void setSurfaceView(VideoSurfaceView surfaceView) {
        // The callback is installed only for a non-null view, but the field below is assigned
        // either way, so passing null clears the current view.
        if (surfaceView != null)
            surfaceView.setCallback(new BitmapRenderer.RendererLock() {
                @Override
                public boolean onTouchEvent(MotionEvent event, boolean reselectFocus) {
                    // Touches reach HandlerEvent only when a data source with touch enabled is set
                    // and HandlerEvent exists; otherwise this returns false.
                    if (swDataSource != null && swDataSource.commonStates != null && swDataSource.commonStates.touchEnabled && mHandlerEvent!=null) {
                        return mHandlerEvent.handlerTouchEvent(event, videoSize, reselectFocus);
                    }
                    return false;
                }

                @Override
                public void collectVideoRenderer(String realResolution) {
                    // The resolution string is appended before the data source is notified, and
                    // exceptions from the data source are logged instead of propagated.
                    FullLinkVideoQualityUtil.appendData(realResolution);
                    try {
                        if (swDataSource != null) {
                            swDataSource.collectVideoRenderer();
                        }
                    } catch (Exception e) {
                        SWLog.logException(TAG, e);
                    }
                }

                @Override
                public int lockRenderer() {
                    return SWViewDisplay.this.lockRenderer();
                }

                @Override
                public void unlockRenderer() {
                    SWViewDisplay.this.unlockRenderer();
                }
            });
        this.tcpVideoRender = surfaceView;
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    @Override
    public void setOrientation(int type) {

    }

    @Override
    public void removeFirstFrameTimeout() {
        if (mEventHandler != null) {
            mEventHandler.removeMessages(SWDISPLAY_CHECK_NO_VIDEO);
        }
        SWLog.info(TAG, "id:" + mId + ", removeFirstFrameTimeout");
    }

    @Override
    public void pauseOrResume(boolean resume) {
        this.rendering = resume;
        // The watchdog is touched only while no first video has been received: pausing cancels it,
        // and resuming restarts it with the full timeout.
        boolean playSuccess = Util.isFirstVideoReceive();
        if (!playSuccess) {
            SWLog.info("MCI", "id:" + mId + " pauseOrResume isResume " + resume);
            if (mEventHandler != null) {
                mEventHandler.removeMessages(SWDISPLAY_CHECK_NO_VIDEO);
            }
            if (resume && mEventHandler != null) {
                mEventHandler.sendEmptyMessageDelayed(SWDISPLAY_CHECK_NO_VIDEO,
                        Util.getNoVideoDataTimeout());
            }
        }
    }

    private native void nativeRelease();

    private native void nativeSetup();

    private native void nativeResetVideoSize(int videoWidth, int videoHeight);

    private native int nativeLockRenderer();

    private native void nativeUnlockRenderer();

    public SWViewDisplay() {
        // The thread must be running before its looper is taken. nativeSetup runs after
        // mEventHandler exists, so postEventFromNative does not drop later events for a null
        // handler.
        mHandlerThread = new HandlerThread("SWViewDisplay_Thread");
        mHandlerThread.start();
        mEventHandler = new EventHandler(this, mHandlerThread.getLooper());
        nativeSetup();
    }

    public int lockRenderer() {
        return nativeLockRenderer();
    }

    public void unlockRenderer() {
        nativeUnlockRenderer();
    }

    private void nativePostRender() {
        if (!isFirstRender) {
            SWLog.info(TAG, "id:" + mId + " first nativePostRender");
            isFirstRender = true;
        }
        // Redraw is requested only while a view is set; after release the view is null and this
        // does nothing.
        if (tcpVideoRender != null) {
            tcpVideoRender.requestRender();
        }
    }

    private Bitmap nativePrepareBitmap(int w, int h) {
        synchronized (lock) {
            // A frame wider than tall, e.g. w=1280 and h=720, reports rotation 1 and forces
            // landscape, provided a listener is set; taller frames leave the orientation alone
            // here.
            if (w > h && mOnScreenRotationChangedListener != null) {
                mOnScreenRotationChangedListener
                        .onScreenRotation(1);
                ScreenHelper.setForceLandScape(true);
            }
            // With no view, the previous tempBitmap is returned unchanged; with a view but no
            // renderer, tempBitmap becomes null.
            if (tcpVideoRender != null) {
                tempBitmap = tcpVideoRender.renderer != null
                        ? tcpVideoRender.renderer.allocBitmap(w, h) : null;
            }
            return tempBitmap;
        }
    }

    private void nativeReleaseBitmap(Bitmap tempBitmap) {
        synchronized (lock) {
            // Releases the view's renderer under lock, but only when both the view and its
            // renderer exist.
            if (tcpVideoRender != null && tcpVideoRender.renderer != null)
                tcpVideoRender.renderer.release();
        }
    }

    /**
     * Runs on mHandlerThread and reads the outer instance's fields both through display and
     * directly.
     */
    public class EventHandler extends Handler {
        public SWViewDisplay display = null;

        public EventHandler(SWViewDisplay display, Looper looper) {
            super(looper);
            this.display = display;
        }

        @Override
        public void handleMessage(Message msg) {
            String realResolution;
            // Read once per message; the two collection cases append data only when it is true.
            boolean enableCollectEvaData = FullLinkVideoQualityUtil.sAllowCollectEvaData;
            switch (msg.what) {
                case SWDISPLAY_ON_SCREENROTATION:
                    if (display.mOnScreenRotationChangedListener != null) {
                        display.mOnScreenRotationChangedListener.onScreenRotation(msg.arg1);
                    }
                    break;
                case SWDISPLAY_CHECK_NO_VIDEO:
                    long curMillis = System.currentTimeMillis();
                    boolean noVideoTimeOut = false;
                    // Milliseconds since the last decode timestamp, compared against the
                    // configured no-video timeout.
                    long interval = curMillis - mLastDecodeVideoTime;
                    long noVideoTimeout = Util.getNoVideoDataTimeout();
                    // The timeout counts only when a listener and data source exist, no error flag
                    // is set and no first video has been received.
                    if (interval >= noVideoTimeout) {
                        try {
                            if (mSwDataSourceListener != null &&
                                    swDataSource != null && swDataSource.commonStates != null &&
                                    !swDataSource.commonStates.errorFlag &&
                                    !Util.isFirstVideoReceive()) {
                                noVideoTimeOut = true;
                            }
                        } catch (Exception e) {
                            SWLog.logException(TAG, e);
                        }
                    }
                    if (noVideoTimeOut) {
                        SWLog.info(TAG, "id:" + mId + " no video data timeout: "
                                + noVideoTimeout);
                        // When statusInfo.code is 1, the error upload and disconnect notifications
                        // are skipped, but error 10006 is still set on the common states and
                        // onNoVideoTimeout still fires.
                        boolean isAutoAudioClose = false;
                        try {
                            if (swDataSource != null && swDataSource.commonStates != null) {
                                swDataSource.commonStates.setErrCode(10006);
                                if (swDataSource.commonStates.statusInfo != null) {
                                    if (swDataSource.commonStates.statusInfo.code == 1) {
                                        isAutoAudioClose = true;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            SWLog.logException(TAG, e);
                        }
                        if (!isAutoAudioClose) {
                            StatisticsHelper.upErrLog(10006);
                            try {
                                if (swDataSource != null && swDataSource.internalListener != null) {
                                    swDataSource.internalListener.errCodeNotify(10006);
                                }
                                if (mSwDataSourceListener != null) {
                                    mSwDataSourceListener.onDisconnected(false, 10006);
                                }
                            } catch (Exception e) {
                                SWLog.logException(TAG, e);
                            }
                        }
                        try {
                            if (display != null &&
                                    display.mOnScreenRotationChangedListener != null) {
                                display.mOnScreenRotationChangedListener
                                        .onNoVideoTimeout(10006);
                            }
                        } catch (Exception e) {
                            SWLog.logException(TAG, e);
                        }
                    } else {
                        // Re-arms for the remaining time: with a 10000 ms timeout and 4000 ms
                        // elapsed, the next check runs in 6000 ms. If the interval reached the
                        // timeout but the conditions blocked the error, nothing is rescheduled.
                        if (noVideoTimeout > interval && mEventHandler != null) {
                            if (!Util.isFirstVideoReceive()) {
                                mEventHandler.sendEmptyMessageDelayed(SWDISPLAY_CHECK_NO_VIDEO,
                                        noVideoTimeout - interval);
                            }
                        }
                    }
                    break;
                case SWDISPLAY_ON_COLLECT_DECODE_TIME:
                    if (enableCollectEvaData) {
                        // arg1 is wrapped into a one-key string, so 5 becomes {video_dec_times:5}.
                        realResolution = "{video_dec_times:" + msg.arg1 + "}";
                        FullLinkVideoQualityUtil.appendData(realResolution);
                    }
                    break;
                case SWDISPLAY_ON_COLLECT_CAP_TIME:
                    if (enableCollectEvaData) {
                        // obj must be a String; any other type makes the cast throw on the handler
                        // thread.
                        realResolution = (String) msg.obj;
                        FullLinkVideoQualityUtil.appendData(realResolution);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Casts the first argument straight to SWViewDisplay and drops the event when it or its
     * handler is null; the message is handled later on the handler thread.
     */
    static public void postEventFromNative(Object weakThiz, int what,
                                           int arg1, int arg2, Object obj) {
        SWViewDisplay display = (SWViewDisplay) weakThiz;
        if (display == null) {
            return;
        }

        if (display.mEventHandler != null) {
            Message m = display.mEventHandler.obtainMessage(what, arg1, arg2,
                    obj);
            display.mEventHandler.sendMessage(m);
        }
    }

    @Override
    public void setKeyEventHandler(SWKeyEvent swKeyEvent) {
        synchronized (lock) {
            // Only SWDataSource instances are accepted, and any other key event handler is
            // ignored.
            if (swKeyEvent instanceof SWDataSource) {
                swDataSource = (SWDataSource) swKeyEvent;
                mSwDataSourceListener = swDataSource.mListener;
                // HandlerEvent receives the current tcpVideoRender, which is null if
                // setSurfaceView has not run yet.
                mHandlerEvent = new HandlerEvent(swDataSource,lock,swKeyEvent,tcpVideoRender);
                // Resetting the timestamp starts the watchdog window from now, and any earlier
                // check is replaced by one due after the full timeout.
                mLastDecodeVideoTime = System.currentTimeMillis();
                if (mEventHandler != null) {
                    if (mEventHandler != null) {
                        mEventHandler.removeMessages(SWViewDisplay.SWDISPLAY_CHECK_NO_VIDEO);
                    }
                    mEventHandler.sendEmptyMessageDelayed(SWDISPLAY_CHECK_NO_VIDEO, Util.getNoVideoDataTimeout());
                }
            }
        }
    }
}

/*
 * Renders software-decoded video as bitmaps on a VideoSurfaceView. The native renderer calls
 * nativePrepareBitmap, nativePostRender and nativeReleaseBitmap, and the view locks rendering
 * through lockRenderer and unlockRenderer. A private HandlerThread runs DisplayEventHandler, which
 * forwards native rotation events and runs a no-video watchdog. setKeyEventHandler records a start
 * time and schedules the check. Each check either reports timeout 60504001 or reschedules itself
 * for the remaining time, and checking ends once a first frame is flagged. attach and detach give
 * the display to one player id at a time, and release stops the thread.
 */
package com.smart.play;

import com.nortetec.play.Util;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;

import com.smart.base.PlayerCallback;
import com.nortetec.base.ScreenHelper;
import com.smart.base.util.LogHelper;
import com.smart.base.util.SdkState;
import com.baidu.armvm.log.SWLog;
import video.render.BitmapRenderer;
import video.render.VideoSurfaceView;
import sdk.core.util.HandlerUtil;

public class SdkViewDisplay implements DisplaySurface {
	public static final String TAG = "SdkViewDisplay";
	/**
	 * Native pointer for this display, returned by getRef.
	 */
	public long mNativeContext = 0L;
	public interface ScreenRotationListener {
		void onPhoneRotation(int rotate);
		void onNoVideoTimeout(int error);
	}

	/**
	 * Receives rotation changes and the no-video timeout. SdkPlayerSoftImpl registers itself here
	 * in start.
	 */
	public ScreenRotationListener mOnScreenRotationChangedListener = null;
	@Override
	public void setOnScreenRotationChangedListener(ScreenRotationListener l) {
		mOnScreenRotationChangedListener = l;
	}
	public SmartDataSource dataSource;
	/**
	 * Static, so every instance shares the most recently set callback, and a release on any
	 * instance clears it.
	 */
	public static PlayerCallback mDataSourceListener;
	public TouchHandler mHandlerEvent;

	/**
	 * Zero-length array used only as a monitor. It is also passed to TouchHandler so touch
	 * handling and this display synchronize on the same object.
	 */
	public byte[] lock = new byte[0];
	
	public void setOrientation(int orientation) {}
	
	/**
	 * Defaults to 720x1280 until the decoder reports a size. It is also passed to the touch
	 * handler.
	 */
	public final Point videoSize = new Point(720, 1280);

	public int mId = 0;
	public int mPlayerID = 0;


	public static final int YSDISPLAY_ON_SCREENROTATION = 200;
	public static final int YSDISPLAY_CHECK_NO_VIDEO = 201;

	public DisplayEventHandler mEventHandler = null;
	
	/**
	 * nativeSetup runs last, after mEventHandler exists, so native events posted during or after
	 * setup have a handler to go to.
	 */
	public SdkViewDisplay() {
		mHandlerThread = new HandlerThread("YSViewDisplay_Thread");
		mHandlerThread.start();
		mEventHandler = new DisplayEventHandler(this, mHandlerThread.getLooper());
		nativeSetup();
	}
	
	@Override
	public Surface getSurface() {
		// Frames are drawn as bitmaps, so no Surface is provided.
		return null;
	}
	
	@Override
	public void setSurfaceView(VideoSurfaceView videoRender) {
		if (videoRender != null) {
			// Bridges the render view to native renderer locking, render statistics and touch
			// input.
			videoRender.setCallback(new BitmapRenderer.RendererLock() {
				@Override
				public int lockRenderer() {
					return SdkViewDisplay.this.lockRenderer();
				}

				@Override
				public void unlockRenderer() {
					SdkViewDisplay.this.unlockRenderer();
				}

				@Override
				public void collectVideoRenderer(String data) {
					if (dataSource != null) {
						dataSource.collectVideoRenderer();
					}
				}

				@Override
				public boolean onTouchEvent(MotionEvent ev, boolean hasKeyEvent) {
					// Touch is forwarded only when the data source's states allow it and a
					// TouchHandler was created in setKeyEventHandler.
					if (dataSource != null && dataSource.commonStates != null && dataSource.commonStates.isTouchEnabled()
							&& mHandlerEvent != null) {
						return mHandlerEvent.handleTouchEvent(ev, videoSize, hasKeyEvent);
					}
					return false;
				}
			});
		}
		tcpVideoRender = videoRender;
	}
	
	@Override
	public void setKeyEventHandler(DataSource source) {
		synchronized (lock) {
			if (source instanceof SmartDataSource) {
				dataSource = (SmartDataSource) source;
				mDataSourceListener = dataSource.callback;
				mHandlerEvent = new TouchHandler(dataSource, lock, tcpVideoRender);
				// Baseline for the watchdog. The check measures elapsed time from here.
				mLastDecodeVideoTime = System.currentTimeMillis();
				if (mEventHandler != null)
					HandlerUtil.sendEmptyMessageDelayed(mEventHandler, YSDISPLAY_CHECK_NO_VIDEO, Util.getNoVideoDataTimeout()); // check
			}
		}
	}

	/**
	 * Runs on mHandlerThread, so listener callbacks and the watchdog run off the caller's thread.
	 */
	public class DisplayEventHandler extends Handler {
		public SdkViewDisplay display = null;

		public DisplayEventHandler(SdkViewDisplay d, Looper l) {
			super(l);
			display = d;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case YSDISPLAY_ON_SCREENROTATION:
				if (display.mOnScreenRotationChangedListener != null) {
					display.mOnScreenRotationChangedListener.onPhoneRotation(msg.arg1);
				}
				break;

			case YSDISPLAY_CHECK_NO_VIDEO:
				long interval = System.currentTimeMillis() - mLastDecodeVideoTime;
				long timeout = Util.getNoVideoDataTimeout();
				// Reports only once, while no error is recorded and no first frame has been
				// flagged. Setting the error code makes later checks skip this branch.
				if (interval >= timeout && mDataSourceListener != null && dataSource != null
						&& dataSource.commonStates != null && !dataSource.commonStates.hasError() && !Util.isFirstVideoReceive()) {
					dataSource.commonStates.setErrorCode(60504001);
					SWLog.info(TAG, "no video data timeout: " + timeout);
					int channelType = (dataSource != null && dataSource.commonStates != null
							&& dataSource.commonStates.getChannelInfo() != null) ? dataSource.commonStates.getChannelInfo().getType() : 0;
					// Channel type 1 skips the error report and close callback, but the rotation
					// listener is still told about the timeout.
					if (channelType != 1) {
						LogHelper.reportError(60504001);
						if (dataSource != null && dataSource.internalListener != null) {
                            dataSource.internalListener.onError(60504001);
                        }
						mDataSourceListener.onCloseResult(false, 60504001);
					}
					if (display.mOnScreenRotationChangedListener != null) {
						display.mOnScreenRotationChangedListener.onNoVideoTimeout(60504001);
					}
				} else if (timeout > interval && mEventHandler != null && !Util.isFirstVideoReceive()) {
					HandlerUtil.sendEmptyMessageDelayed(mEventHandler, YSDISPLAY_CHECK_NO_VIDEO, timeout - interval); // check
				}
				break;
			}
		}
	}

	@SuppressWarnings("unused")
	public static void postEventFromNative(Object nativeHandle, int code, int arg1, int arg2, Object param) {
		// Native code passes this display as nativeHandle. A null handler after release drops the
		// event.
		SdkViewDisplay display = (SdkViewDisplay) nativeHandle;
		if (display == null) {
			return;
		}

		if (display.mEventHandler != null) {
			Message m = display.mEventHandler.obtainMessage(code, arg1, arg2, param);
			display.mEventHandler.sendMessage(m);
		}
	}

	/**
	 * Static, so all displays share one watchdog start time.
	 */
	public static long mLastDecodeVideoTime;

	public long getRef() {
		return mNativeContext;
	}

	@SuppressWarnings("unused")
	public Bitmap tempBitmap;

	@SuppressWarnings("unused")
	private Bitmap nativePrepareBitmap(int width, int height) {
		// A frame wider than it is tall reports rotation 1 to the listener and sets forced
		// landscape, and it does both only when a listener is set. This runs on the native
		// caller's thread, not through the handler.
		if (width > height) {
			if (mOnScreenRotationChangedListener != null) {
				mOnScreenRotationChangedListener.onPhoneRotation(1);
				ScreenHelper.setForceLandScape(true);
			}
		}
		if (tcpVideoRender != null) {
			tempBitmap = tcpVideoRender.getRenderer().allocBitmap(width, height);
		}
		// If there is no render view, the previously allocated bitmap, possibly null, is returned.
		return tempBitmap;
	}

	@SuppressWarnings("unused")
	private void nativePostRender() {
		if (!Util.isFirstVideoReceive()) {
			// Marks the first rendered frame, which stops further watchdog rescheduling.
			Util.setIsFirstVideoReceive(true);
		}
		if (tcpVideoRender != null) {
			tcpVideoRender.requestRender();
		}
	}

	@SuppressWarnings("unused")
	private void nativeReleaseBitmap(Bitmap bmp) {
		if (tcpVideoRender != null) {
			tcpVideoRender.recycleBitmap(bmp);
		}
	}

	public VideoSurfaceView tcpVideoRender = null;

	private native void nativeSetup();

	private native void nativeRelease();

	private native void nativeUnlockRenderer();

	private native int nativeLockRenderer();

	private native void nativeResetVideoSize(int width, int height); // 重置播放器的视频宽高
	
	// 底层旋转
	public HandlerThread mHandlerThread;

	@Override
	public boolean attach(int playId, int playerId) {
		if (playId != 1) {
			SWLog.error(21, playerId + ", attach, not support this decode type:" + playId);
			return false;
		}
		synchronized (lock) {
			if (mPlayerID == 0) {
				mPlayerID = playerId;
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public boolean detach(int playerId) {
		synchronized (lock) {
			if (mPlayerID == playerId) {
				mPlayerID = 0;
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public void init(int decodeType, int playerId) {
		mId = playerId;
	}

	public boolean rendering = true;

	@Override
	public void pauseOrResume(boolean isResume) {
		// The watchdog matters only before the first frame. Pause cancels it and resume restarts
		// the full timeout.
		rendering = isResume;
		if (!Util.isFirstVideoReceive()) {
			SWLog.info("pauseOrResume isResume " + isResume);
			HandlerUtil.removeMessages(mEventHandler, YSDISPLAY_CHECK_NO_VIDEO);
			if (isResume) {
				HandlerUtil.sendEmptyMessageDelayed(mEventHandler, YSDISPLAY_CHECK_NO_VIDEO, Util.getNoVideoDataTimeout());
			}
		}
	}

	@Override
	public void release(boolean isPlaying) {
		synchronized (lock) {
			if (mHandlerEvent != null) {
				mHandlerEvent.release();
				mHandlerEvent = null;
			}
			Log.d(TAG, "release 1 " + "releaseAll: " + isPlaying);
			// The native renderer and the view are released only when isPlaying is true. The
			// handler thread is stopped in both cases.
			if (isPlaying) {
				nativeRelease();
				if (tcpVideoRender != null) {
					tcpVideoRender.releaseRender();
				}
			}
			Log.d(TAG, "release 1");
			if (mEventHandler != null) {
				mEventHandler.removeCallbacksAndMessages(null);
				mEventHandler = null;
			}
			if (mHandlerThread != null) {
				mHandlerThread.quit();
				mHandlerThread = null;
			}
			dataSource = null;
			mDataSourceListener = null;
			mOnScreenRotationChangedListener = null;
			SWLog.info(21, mId + ", release");
		}
	}
	
	@Override
	public void resetVideoSize(int width, int height) {
		synchronized (lock) {
			SWLog.info(21, "resetVideoSize width: " + width + ", height: " + height);
			videoSize.set(width, height);
			// Stores width and height joined as text. For example, 720 and 1280 give "7201280".
			SdkState.setSourceUrl(width + "" + height);
			nativeResetVideoSize(width, height);
		}
	}

	@Override
	public boolean isVideoSizeChanged(int width, int height) {
		// Notifies the resolution callback and returns true only when the size differs. For
		// example, going from the default 720x1280 to 1280x720 returns true.
		if (!videoSize.equals(width, height)) {
			videoSize.set(width, height);
			SdkState.setSourceUrl(width + "" + height);
			if (mDataSourceListener != null) {
				mDataSourceListener.onChangeResolution(width, height);
			}
			return true;
		}
		return false;
	}

	public int lockRenderer() {
		return nativeLockRenderer();
	}

	public void unlockRenderer() {
		nativeUnlockRenderer();
	}
}

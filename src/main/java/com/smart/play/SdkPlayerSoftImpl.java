/*
 * Plays a stream using software decoding by driving a native decoder, tracked through
 * mNativeContext and an id from native_get_id. setDisplay and setDataSource must be called before
 * start. start wires the display's touch/key handling and its rotation and no-video callbacks back
 * to this player. Native code reports events through postEventFromNative, and PlayerEventHandler
 * handles them on a looper thread, but only while started. An AudioPlayer is created the first
 * time the data source reports an audio stream change, and stop or release tears it down. State
 * shared with other threads is guarded by the inherited lock.
 */
package com.smart.play;

import com.nortetec.play.Util;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nortetec.base.ScreenHelper;
import com.smart.base.util.LogHelper;
import com.baidu.armvm.log.SWLog;
import com.smart.play.SdkViewDisplay.ScreenRotationListener;
import sdk.core.util.HandlerUtil;

public class SdkPlayerSoftImpl extends SdkPlayer implements ScreenRotationListener {
	public static final String TAG = "SdkPlayerSoftImpl-j";

	public long mNativeContext = 0L; // accessed by native methods

	public static final int PLAYER_AUDIOSTREAM_CHANGED = 10;
	public static final int YSPLAYER_ON_FIRSTFRAME = 200;
	public static final int YSPLAYER_ON_VIDEOSIZE_CHANGED = 201;
	public static final int YSPLAYER_ON_DECODER_FAILED = 300;
	public PlayerEventHandler mEventHandler = null;
	public AudioPlayer audioHandler = null;
	
    public AudioStreamChangedListener mOnAVStreamChangedListener = new AudioStreamChangedListener();

	/**
	 * The handler uses the constructing thread's looper, or the main looper if that thread has
	 * none. If both are missing, mEventHandler stays null and native events are dropped.
	 * native_new must run before native_get_id, because the id tags the log lines, the display and
	 * the data source.
	 */
	public SdkPlayerSoftImpl(Context activity) {
		synchronized (lock) {
			Looper looper = Looper.myLooper();
			if (looper != null) {
				mEventHandler = new PlayerEventHandler(this, looper);
			} else {
				looper = Looper.getMainLooper();
				if (looper != null) {
					mEventHandler = new PlayerEventHandler(this, looper);
				} else {
					mEventHandler = null;
				}
			}
			mActivity = activity;
			native_new();
			mId = native_get_id();
			SWLog.info(TAG, mId + ", new SdkPlayerSoftImpl");
		}
	}

	public class AudioStreamChangedListener implements DataSource.AudioStreamListener {
        @Override
        public void onAudioStreamChanged(DataSource dataSource) {
            // The 5 ms delay moves AudioPlayer creation onto the handler's looper. Repeated
            // notifications do nothing once audioHandler exists.
            HandlerUtil.sendEmptyMessageDelayed(mEventHandler, PLAYER_AUDIOSTREAM_CHANGED, 5L);
        }
    }

	public static class PlayerEventHandler extends Handler {
		public SdkPlayerSoftImpl player = null;

		public PlayerEventHandler(SdkPlayerSoftImpl mp, Looper looper) {
			super(looper);
			player = mp;
		}

		@Override
		public void handleMessage(Message msg) {
			// Events that arrive before start, or that were already queued when stop cleared
			// started, are discarded.
			if (!player.started) {
				return;
			}

			switch (msg.what) {
			case YSPLAYER_ON_FIRSTFRAME:
				if (player.mSurfaceView != null)
					player.mSurfaceView.isVideoSizeChanged(msg.arg1, msg.arg2);
				if (player.mOnVideoSizeChangedListener != null) {
					// Setting the first-frame flag also stops SdkViewDisplay's no-video watchdog.
					// It is set only when a size listener is registered.
					Util.setIsFirstVideoReceive(true);
					player.mOnVideoSizeChangedListener.onRenderFirstFrame(player, msg.arg1, msg.arg2);
					if (player.mDataSource != null && player.mDataSource.internalListener != null)
                    {
                        player.mDataSource.internalListener.onFirstFrame("firstVideoStream", "first frame");
                    }
				}
				break;
			case PLAYER_AUDIOSTREAM_CHANGED: {
				SWLog.info(TAG, player.mId + ", PLAYER_AUDIOSTREAM_CHANGED");
				if (player.audioHandler == null) {
					player.audioHandler = new AudioPlayer();
					player.audioHandler.onPlayState(player.mId);
					player.audioHandler.start(player.mDataSource);
				}
				break;
			}

			case YSPLAYER_ON_VIDEOSIZE_CHANGED:
				if (player.mSurfaceView != null)
					player.mSurfaceView.isVideoSizeChanged(msg.arg1, msg.arg2);
				if (player.mOnVideoSizeChangedListener != null) {
					player.mOnVideoSizeChangedListener.onChangeResolution(player, msg.arg1, msg.arg2);
				}
				break;
			case YSPLAYER_ON_DECODER_FAILED:
				// The error code is in arg1. An optional String detail is in obj, and any other
				// object type is ignored.
				if (player.mOnPlayerErrorListener != null) {
					String additional = null;
					if (msg.obj instanceof String) {
						additional = (String) msg.obj;
					}
					LogHelper.reportInfo(msg.arg1, additional);
					player.mOnPlayerErrorListener.onError(player, msg.arg1, additional);
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}

	@SuppressWarnings("unused")
	public static void postEventFromNative(Object playerRef, int what, int arg1, int arg2, Object obj) {
		SdkPlayerSoftImpl player = (SdkPlayerSoftImpl) playerRef;
		if (player == null) {
			return;
		}

		if (player.mEventHandler != null) {
			Message m = player.mEventHandler.obtainMessage(what, arg1, arg2, obj);
			player.mEventHandler.sendMessage(m);
		}
	}

	@Override
	public void setDisplay(DisplaySurface display) {
		synchronized (lock) {
			if (!started) {
				// The display is taken only if attach succeeds: decode type 1 and not already
				// owned by another player id. Calls made after start are ignored.
				if (display != null && display.attach(1, mId)) {
					mSurfaceView = display;
					mSurfaceView.init(1, mId);
				} else {
					SWLog.error(TAG, mId + ", Display is null, attach fail");
				}
			}
		}
	}

	@Override
	public void setDataSource(DataSource source) {
		synchronized (lock) {
			if (started || source == null) {
				return;
			}
			// The cast throws ClassCastException for any DataSource that is not a SmartDataSource.
			mDataSource = (SmartDataSource) source;
			mDataSource.setId(mId);
			mDataSource.setOnAudioStreamChangedListener(mOnAVStreamChangedListener);
		}
	}

	@Override
	public int start() {
		synchronized (lock) {
			if (started) {
				return 0;
			}

			// -5 means start was called before both a data source and a display were set.
			if (mDataSource == null || mSurfaceView == null) {
				return -5;
			}

			SWLog.info(TAG, mId + ", start");
			if (mDataSource != null && mDataSource.internalListener != null) {
                mDataSource.internalListener.onVideoCodec("video/avc");
            }
			// started becomes true whatever native_start returns, and its result is passed back to
			// the caller.
			int result = native_start();
			if (mDataSource instanceof SmartDataSource) {
				mDataSource.resetTime(true);
			}

			if (mSurfaceView != null) {
				// This also creates the display's TouchHandler and arms its no-video watchdog.
				mSurfaceView.setKeyEventHandler(mDataSource);

				// Rotation events and no-video timeouts now reach this player. A timeout calls
				// stop through onNoVideoTimeout.
				mSurfaceView.setOnScreenRotationChangedListener(this);
			}
			started = true;
			return result;
		}
	}

	@Override
	public void stop() {
		synchronized (lock) {
			if (!started)
				return;
			if (mSurfaceView != null)
				mSurfaceView.setKeyEventHandler(null);
			
            // Logs the current call stack so the caller that stopped playback can be traced.
            SWLog.logException((new StringBuilder("soft decode stop stack: ")).toString(), new Exception("stop track"));
            native_stop();
            if(audioHandler != null){
                audioHandler.stop();
                audioHandler = null;
            }

			// Pending first-frame, size, error and audio messages are removed so none run after
			// stop.
			HandlerUtil.removeCallbacksAndMessages(mEventHandler, null);
			started = false;
		}
		SWLog.info(TAG, mId + ", stop.");
	}

	@Override
	public void pause() {
		if (audioHandler != null) {
			audioHandler.pause();
		}
		// Pausing the display also cancels the no-video watchdog if no first frame has arrived
		// yet. Resume re-arms it with the full timeout.
		if (mSurfaceView != null)
			mSurfaceView.pauseOrResume(false);
	}

	@Override
	public void resume() {
		if (audioHandler != null) {
			audioHandler.resume();
		}
		if (mSurfaceView != null)
			mSurfaceView.pauseOrResume(true);
	}

	@Override
	public DisplaySurface detachDisplay() {
		if (mSurfaceView != null) {
			// Resets the size to 0x0 and frees the display for another player. The display is
			// returned even if detach fails.
			mSurfaceView.resetVideoSize(0, 0);
			mSurfaceView.detach(mId);
		}
		SWLog.info(TAG, mId + ", spsi detachDisplay.");
		return mSurfaceView;
	}

	@Override
	public void audioPauseResume(boolean flag) {
		super.audioPauseResume(flag);
		if (audioHandler != null) {
			if (flag) {
				audioHandler.resume();
			} else {
				audioHandler.pause();
			}
		}
	}

	@Override
	public void onNoVideoTimeout(int error) {
		stop();
	}

	@Override
	public void onPhoneRotation(int rotate) {
		// Without an activity the rotation is only passed on to the size listener. With one, the
		// orientation changes unless the data source has it locked.
		if (mActivity == null) {
			if (mOnVideoSizeChangedListener != null)
				mOnVideoSizeChangedListener.onPhoneRotation(this, rotate);
			return;
		}
		if (mDataSource != null && mDataSource.commonStates != null && mDataSource.commonStates.isOrientationLocked()) {
			return;
		}
		ScreenHelper.setScreenOrientation(mActivity, rotate);
	}

	private native void native_new();

	private native int native_get_id();

	private native void native_release();

	private native int native_start();

	private native void native_stop();

	@Override
	public void release() {
		release(true);
	}

	@Override
	public void release(boolean isPlaying) {
		synchronized (lock) {
			native_release();
            if(audioHandler != null){
                audioHandler.stop();
                audioHandler = null;
            }
			if (mDataSource != null) {
				mDataSource.release();
				mDataSource = null;
			}
			if (mSurfaceView != null) {
				mSurfaceView.release(isPlaying);
				if(isPlaying){
					mSurfaceView = null;
                }
			}
			mActivity = null;
			SWLog.info(TAG, mId + ", release.");
		}
	}

}

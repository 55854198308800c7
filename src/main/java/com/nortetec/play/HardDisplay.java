/*
 * Connects a VideoSurfaceView's hardware texture renderer to one player at a time. attach and
 * detach claim and free a single player slot under a zero-length lock array. setSurfaceView
 * installs a callback that reads the video size from Util and forwards touches to a HandlerEvent.
 * setKeyEventHandler creates that HandlerEvent only when a surface view is already set, so
 * setSurfaceView must come first. The videoSize point is shared with touch handling, so later size
 * updates change how touches are scaled.
 */
package com.nortetec.play;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.Surface;

import com.baidu.armvm.log.SWLog;

import video.render.VideoRenderer;
import video.render.TextureRenderer;
import video.render.VideoSurfaceView;

/**
 * Display backed by the hardware renderer of a VideoSurfaceView. It serves one player at a time.
 */
public class HardDisplay implements BaseDisPlay {
    public static final String TAG = "HardDisplay";
    
    public VideoSurfaceView surfaceView;
    public SWDataSource swDataSource;

    public HandlerEvent mHandlerEvent;

    /**
     * Also passed into HandlerEvent, so slot changes, handler replacement and touch dispatch to
     * keyEvent all serialize on this one monitor.
     */
    public byte[] lock = new byte[0];
    /**
     * Starts at 720x1280; the same Point object is passed to handlerTouchEvent on each touch, so
     * updates here take effect on the next touch.
     */
    public final Point videoSize = new Point(720, 1280);

	/**
	 * 0 means the slot is free; attaching with id 0 returns true but leaves the slot free.
	 */
	public int mPlayerId = 0;
    
    @Override
    public Surface getSurface() {
        return (surfaceView != null) ? surfaceView.getSurface() : null;
    }

    @Override
    public boolean attach(int decodeType, int id) {
        // Only decode type 2 is accepted; any other type fails before the slot is checked.
        if (decodeType != 2) {
            SWLog.error(TAG, "id:" + id + ", attach, not support this decode type:" + decodeType);
            return false;
        }
        synchronized (lock) {
            // A second player cannot take the slot until the current one detaches.
            if (mPlayerId != 0) {
                return false;
            }
            mPlayerId = id;
        }
        return true;
    }

    @Override
    public boolean detach(int id) {
        synchronized (lock) {
            // Only the id that holds the slot can free it; any other id returns false and changes
            // nothing.
            if (mPlayerId != id) {
                return false;
            }
            mPlayerId = 0;
        }
        return true;
    }

	@Override
    public void init(int width, int height) {
        if (surfaceView != null) {
            // Only the height is passed to the renderer setup; if no view is set yet, the call
            // does nothing.
            surfaceView.setHardRender(height);
        }
    }

	@Override
    public void setSurfaceView(VideoSurfaceView glSurfaceView) {
        this.surfaceView = glSurfaceView;
        if (surfaceView != null) {
            surfaceView.setCallback(new TextureRenderer.VideoSource() {

                @Override
                public int getVideoWidth() {
                    return Util.getVideoWidth();
                }

                @Override
                public int getVideoHeight() {
                    return Util.getVideoHeight();
                }

                @Override
                public boolean onTouchEvent(MotionEvent event, boolean isGlSizeChanged) {
                    // Touches are dropped and reported unhandled unless a data source with touch
                    // enabled is present and a HandlerEvent exists.
                    if (swDataSource != null && swDataSource.commonStates != null && swDataSource.commonStates.touchEnabled
                            && mHandlerEvent != null) {
                        return mHandlerEvent.handlerTouchEvent(event, videoSize, isGlSizeChanged);
                    }
                    return false;
                }

                @Override
                public void collectVideoRenderer(String data) {
                    // Renderer data is appended to the quality log only when that collection is
                    // switched on, while the data source is notified whenever one is present.
                    if (FullLinkVideoQualityUtil.sAllowCollectEvaData) {
                        FullLinkVideoQualityUtil.appendData(data);
                    }
                    if (swDataSource != null) {
                        swDataSource.collectVideoRenderer();
                    }
                }

                @Override
                public boolean isVideoChanged() {
                    return Util.isVideoChanged();
                }
            });
        }
    }

    @Override
    public void removeFirstFrameTimeout() {
    }

    @Override
    public void resetVideoSize(final int width, final int height) {
        videoSize.set(width, height);
    }

    @Override
    public boolean isVideoSizeChanged(int width, int height) {
        // Stores the size and reports a change only when it differs: with 720x1280 stored,
        // (1280,720) returns true, and a repeat of (1280,720) returns false.
        if (!videoSize.equals(width, height)) {
            videoSize.set(width, height);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setKeyEventHandler(SWKeyEvent keyEvent) {
        synchronized (lock) {
            // Handlers that are not SWDataSource instances are ignored, leaving the earlier data
            // source and HandlerEvent in place.
            if (keyEvent instanceof SWDataSource) {
                this.swDataSource = (SWDataSource) keyEvent;
                if (surfaceView != null) {
                    mHandlerEvent = new HandlerEvent(swDataSource, lock, keyEvent, surfaceView);
                }
            }
        }
    }

    @Override
    public void setOrientation(int orientation) {
        if (surfaceView != null) {
            surfaceView.setOrientation(orientation);
        }
    }

    @Override
    public void release(boolean ignoreRenderEGL) {
        // The handler is cleared before the renderer is released, so its references are dropped
        // first.
        if (mHandlerEvent != null) {
            mHandlerEvent.release();
            mHandlerEvent = null;
        }

        if (surfaceView != null) {
            if (surfaceView.renderer != null) {
                surfaceView.renderer.release();
                surfaceView.renderer = null;
            }
            surfaceView = null;
        }
    }

    public TextureRenderer getRenderer() {
        VideoRenderer renderer = surfaceView != null ? surfaceView.getRenderer() : null;
        // Returns null when there is no view, no renderer, or a renderer of another type.
        return renderer != null && renderer instanceof TextureRenderer ? (TextureRenderer) renderer : null;
    }

    @Override
    public long getRef() {
        return 0;
    }

    @Override
    public void pauseOrResume(boolean pause) {
    }

    @Override
    public void setOnScreenRotationChangedListener(SWViewDisplay.OnScreenRotationChangedListener l) {
    }
}

/*
 * Display surface for hardware-decoded video around a VideoSurfaceView. It exposes the view's
 * Surface, gives the renderer the current video size through a callback, and passes touches to a
 * TouchHandler that forwards them to a SmartDataSource. One decoder id at a time owns the display
 * through attach and detach, guarded by lock; TouchHandler receives the same array, so ownership
 * changes, key-handler setup and touch delivery share one monitor. setSurfaceView has to come
 * before setKeyEventHandler, because the touch handler is built only when a view is present.
 */
package com.smart.play;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.Surface;

import com.baidu.armvm.log.SWLog;
import video.render.TextureRenderer;
import video.render.VideoRenderer;
import video.render.VideoSurfaceView;

public class HardDisplay implements DisplaySurface {
    public VideoSurfaceView videoRender;

    public SmartDataSource keyEventHandler;
    public byte[] lock = new byte[0];

    /**
     * Changed in place and never replaced, so the callback registered once always reads the latest
     * size.
     */
    public final Point videoSize = new Point(720, 1280);

    public TouchHandler touchHandler;

    /**
     * Zero means no owner. Example: attach(2, 5) returns true, then attach(2, 7) returns false
     * until detach(5) resets the field to zero.
     */
    public int attachedId = 0;

    @Override
    public void resetVideoSize(int width, int height) {
        this.videoSize.set(width, height);
    }

    @Override
    public void release(boolean reset) {
        if(this.touchHandler != null) {
            this.touchHandler.release();
            this.touchHandler = null;
        }

        if(this.videoRender != null) {
            this.videoRender.releaseRender();
            this.videoRender = null;
        }
    }



    @Override
    public void init(int vcodedId, int pixelFormat) {
        if(this.videoRender != null) {
            this.videoRender.setHardRender(pixelFormat);
        }
    }

    @Override
    public void pauseOrResume(boolean paused) {

    }


    @Override
    public void setSurfaceView(VideoSurfaceView surfaceView) {
        this.videoRender = surfaceView;
        if(this.videoRender != null) {
            this.videoRender.setCallback(new TextureRenderer.VideoSource() {
                @Override
                public int getVideoWidth() {
                    return videoSize.x;
                }

                @Override
                public int getVideoHeight() {
                    return videoSize.y;
                }

                // The program is rebuilt only while the renderer's size is not ready.
                @Override
                public boolean isVideoChanged() {
                    return false;
                }

                @Override
                public boolean onTouchEvent(MotionEvent event, boolean angleChanged) {
                    // The touch is consumed only when a handler exists, its states report
                    // connected, and a touch handler was built; otherwise false is returned.
                    return keyEventHandler != null && keyEventHandler.commonStates != null
                            && keyEventHandler.commonStates.isConnected() && touchHandler != null ? touchHandler.handleTouchEvent(event, videoSize, angleChanged) : false;
                }

                @Override
                public void collectVideoRenderer(String data) {
                    // The data string is not passed on.
                    if (keyEventHandler != null) {
                        keyEventHandler.collectVideoRenderer();
                    }

                }
            });
        }

    }

    public TextureRenderer getVideoRenderer() {
        VideoSurfaceView glSurfaceView = this.videoRender;
        if(glSurfaceView != null) {
            VideoRenderer renderer = glSurfaceView.getRenderer();
            if(renderer != null) {
                // Returns null when the renderer is not a TextureRenderer.
                return renderer instanceof TextureRenderer? (TextureRenderer)renderer :null;
            }
        }

        return null;
    }

    @Override
    public boolean attach(int decodeType, int id) {
        // Only decode type 2 can attach; this check needs no lock because it reads only the
        // arguments.
        if(decodeType != 2) {
            SWLog.error("HardDisplay", "id:" + id+ ", attach, not support this decode type:"+decodeType);
            return false;
        } else {
            synchronized(this.lock) {
                if(this.attachedId == 0) {
                    this.attachedId = id;
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public boolean detach(int id) {
        synchronized(this.lock) {
            // Only the owning id frees the display; any other id returns false and leaves
            // ownership unchanged.
            if(this.attachedId == id) {
                this.attachedId = 0;
                return true;
            } else {
                return false;
            }
        }
    }


    @Override
    public void setOnScreenRotationChangedListener(SdkViewDisplay.ScreenRotationListener onScreenRotationChangedLister) {

    }

    @Override
    public Surface getSurface() {
        return this.videoRender != null ? this.videoRender.getSurface() : null;
    }



    @Override
    public boolean isVideoSizeChanged(int videoWidth,int videoHeight) {
        // Compares and stores in one step, so each change is reported once. With 720x1280 stored,
        // a call with 1080x1920 returns true and stores the new size, and a repeat call returns
        // false.
        if (!this.videoSize.equals(videoWidth, videoHeight)) { //视频发生了宽高的改变
            this.videoSize.set(videoWidth, videoHeight);
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void setKeyEventHandler(DataSource keyEventSender) {
        synchronized(this.lock) {
            // A null or non-SmartDataSource sender is ignored and the previous handler stays. When
            // a view is present, each call builds a fresh TouchHandler that shares this lock.
            if(keyEventSender instanceof SmartDataSource) {
                this.keyEventHandler = (SmartDataSource)keyEventSender;
                if(this.videoRender != null) {
                    this.touchHandler = new TouchHandler(this.keyEventHandler, this.lock, this.videoRender);
                }
            }

        }
    }
}

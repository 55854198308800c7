/*
 * Forwards rendering, resolution and touch callbacks from the base video view to a single optional
 * PlayerListener, and records the video and surface sizes in the shared VideoState singleton. Each
 * forward first checks the listener for null, because it may never be set and is cleared on
 * detach.
 */
package app.player.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.player.VideoState;
import app.player.filter.BaseVideoView;

public class VideoPlayerView extends BaseVideoView {
    public PlayerListener listener;

    public VideoPlayerView(Context context) {
        super(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the listener on detach stops later callbacks from reaching the owner and drops
        // the view's reference to it.
        listener = null;
    }

    @Override
    public void onDrawFrame() {
        if (listener != null) {
            listener.onDrawFrame();
        }
    }

    @Override
    public void onFirstFrameRendered() {
        super.onFirstFrameRendered();
        if (listener != null) {
            listener.onFirstFrameRendered();
        }
    }

    @Override
    public void onFrameResolutionChanged(
            int videoWidth, int videoHeight, int pixelWidthHeightRatio) {
        super.onFrameResolutionChanged(videoWidth, videoHeight, pixelWidthHeightRatio);
        VideoState state = VideoState.Holder.INSTANCE;
        state.width = videoWidth;
        state.height = videoHeight;
        if (listener != null) {
            listener.onVideoResolutionChanged(videoWidth, videoHeight, pixelWidthHeightRatio);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null) {
            listener.onTouchEvent(event, isFullscreen());
        }
        // Touches are always reported as consumed, even with no listener, so the view keeps
        // receiving the rest of the gesture.
        return true;
    }

    public void setITouch(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // This override does not call the superclass; it only stores the new size on the view and
        // in VideoState.
        surfaceWidth = width;
        surfaceHeight = height;
        VideoState state = VideoState.Holder.INSTANCE;
        state.surfaceWidth = width;
        state.surfaceHeight = height;
    }
}

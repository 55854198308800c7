package app.player.filter;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Stand-in for the vendor's WebRTC video view (a renamed org.webrtc.SurfaceViewRenderer fed by the
 * native mciwebrtc decoder, which can't be had). It holds the surface and orientation state; no
 * frames arrive, so the frame callbacks are never called from here.
 */
public class BaseVideoView extends SurfaceView implements SurfaceHolder.Callback {
    public int surfaceWidth;
    public int surfaceHeight;
    public int orientation;
    public boolean fullscreen;

    public BaseVideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void onFirstFrameRendered() {
    }

    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
    }

    public void onDrawFrame() {
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}

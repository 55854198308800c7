/*
 * Base type for the two ways VideoSurfaceView puts video on screen, holding their shared state:
 * texture, program, view size, output Surface and host link. The view calls onSizeChanged and
 * setupProgram when its size changes, and drawFrame once per frame on the GL thread. setTarget
 * passes the RenderCallback, and each subclass keeps it only if it implements that subclass's
 * sub-interface.
 */
package video.render;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.Surface;

public abstract class VideoRenderer {
    public int textureId;
    public int program;
    public int viewWidth;
    public int viewHeight;
    public Surface surface;
    public RenderHost host;

    public abstract void drawFrame();

    public abstract void setupProgram(boolean isPortrait);

    public abstract void setTarget(Object target);

    public Bitmap allocBitmap(int width, int height) {
        return null;
    }

    public void release() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public VideoRenderer() {
        program = 0;
        viewWidth = 0;
        viewHeight = 0;
        surface = null;
        host = null;
    }

    public void onSizeChanged(int width, int height) {
    }

    public interface RenderCallback {
        void collectVideoRenderer(String data);

        boolean onTouchEvent(MotionEvent event, boolean isPortrait);
    }

    // Marker for the view that hosts the renderer.
    public interface RenderHost {
    }
}

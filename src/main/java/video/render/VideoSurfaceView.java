/*
 * A GLSurfaceView that acts as its own GLES 2 renderer and draws only when requestRender is
 * called. It owns one VideoRenderer at a time: setSoftRender installs a BitmapRenderer and
 * setHardRender a TextureRenderer. bindHost links that renderer back to this view and the stored
 * callback. The ReentrantLock keeps renderer swaps and releases on caller threads from overlapping
 * onSurfaceChanged and onDrawFrame on the GL thread. Each frame's draw time and the gap since the
 * previous frame are reported to the callback, and touch events go to it with the current
 * orientation.
 */
package video.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {
    public VideoRenderer renderer;
    public int width;
    public int height;
    /**
     * Read by isPortrait. Values other than 0 and 1 mean landscape.
     */
    public int orientation;
    /**
     * Wall-clock milliseconds at the start of the previous onDrawFrame, 0 until the first frame.
     */
    public long lastFrameTime;
    public VideoRenderer.RenderCallback callback;
    public Lock lock;

    // Links a renderer back to the view it draws into.
    public static class SurfaceViewHost implements VideoRenderer.RenderHost {
        final VideoSurfaceView surfaceView;

        SurfaceViewHost(VideoSurfaceView surfaceView) {
            this.surfaceView = surfaceView;
        }
    }

    public VideoSurfaceView(Context context) {
        super(context, null);
        this.renderer = null;
        this.width = 0;
        this.height = 0;
        this.orientation = 0;
        this.lastFrameTime = 0;
        this.lock = new ReentrantLock();
        setFocusable(true);
        setKeepScreenOn(true);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Under the lock, gives the current renderer the stored callback and a host pointing at this
     * view. Without a renderer it only logs. Renderers use the host to read size and orientation
     * and to request renders.
     */
    public final void bindHost() {
        this.lock.lock();
        try {
            if (this.renderer == null) {
                Log.d("TcpVideoRender", "setRenderCallback aRender == null");
                return;
            }
            if (this.callback != null) {
                this.renderer.setTarget(this.callback);
            }
            this.renderer.host = new SurfaceViewHost(this);
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Only TextureRenderer sets a Surface, so this returns null for the bitmap renderer or when no
     * renderer is installed.
     */
    public Surface getSurface() {
        return this.renderer != null ? this.renderer.surface : null;
    }

    /**
     * onSizeChanged runs before setupProgram, so TextureRenderer clears sizeReady and the setup
     * that follows really rebuilds for the new shape.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d("TcpVideoRender", "onSurfaceChanged width: " + width + ", height: " + height);
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
        this.lock.lock();
        try {
            if (this.renderer != null) {
                this.renderer.onSizeChanged(width, height);
                this.renderer.setupProgram(isPortrait());
            }
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * false does nothing. true first releases any current renderer, so switching away from the
     * hardware renderer frees its Surface. Program setup is queued to the GL thread because GL
     * calls need its context. If the size is still 0, onSurfaceChanged does the setup later.
     */
    public void setSoftRender(boolean isSoft) {
        if (isSoft) {
            releaseRender();
            this.renderer = new BitmapRenderer();
            bindHost();
            if (this.width > 0 && this.height > 0 && this.renderer != null) {
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // The lock is taken inside the task because the renderer may have been
                        // released or replaced by the time the task runs.
                        lock.lock();
                        try {
                            if (renderer != null) {
                                renderer.onSizeChanged(width, height);
                                renderer.setupProgram(isPortrait());
                            }
                        } finally {
                            lock.unlock();
                        }
                    }
                });
            }
        }
    }

    public static boolean checkPortrait(VideoSurfaceView view) {
        return view.isPortrait();
    }

    public static int displayWidthOf(VideoSurfaceView view) {
        return view.getDisplayWidth();
    }

    public static int displayHeightOf(VideoSurfaceView view) {
        return view.getDisplayHeight();
    }

    private int getDisplayHeight() {
        return this.height;
    }

    private int getDisplayWidth() {
        return this.width;
    }

    // Orientation 0 follows the view's aspect ratio, 1 forces portrait.
    public final boolean isPortrait() {
        // Example: with orientation 0, a 1080x1920 surface is portrait, while 1920x1080 and 0x0
        // surfaces count as landscape.
        if (this.orientation == 0) {
            return this.width < this.height;
        } else if (this.orientation == 1) {
            return true;
        } else {
            return false;
        }
    }

    public VideoRenderer getRenderer() {
        return this.renderer;
    }

    /**
     * renderGap is the milliseconds since the previous frame started, and renderTime is the draw
     * duration in milliseconds from nanoTime. Example: frames starting at 1000 ms and 1016 ms with
     * a 3 ms draw report {video_render_times:3,video_render_gap:16}. The lock is dropped and taken
     * again between drawing and reporting.
     */
    @Override
    public void onDrawFrame(GL10 gl10) {
        this.lock.lock();
        long startTime = System.nanoTime();
        long renderGap = System.currentTimeMillis() - this.lastFrameTime;
        // No previous frame yet
        if (this.lastFrameTime < 100) {
            renderGap = 0;
        }
        this.lastFrameTime = System.currentTimeMillis();
        try {
            if (this.renderer != null) {
                this.renderer.drawFrame();
            }
        } finally {
            this.lock.unlock();
        }
        this.lock.lock();
        try {
            long renderTime = (System.nanoTime() - startTime) / 1000000;
            StringBuilder info = new StringBuilder();
            info.append("{");
            info.append("video_render_times:").append(renderTime).append(",");
            info.append("video_render_gap:").append(renderGap);
            info.append("}");
            if (this.callback != null) {
                this.callback.collectVideoRenderer(info.toString());
            }
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
    }

    /**
     * With a callback set, its result replaces the default touch handling entirely.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.callback != null) {
            return this.callback.onTouchEvent(event, isPortrait());
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void requestRender() {
        super.requestRender();
    }

    /**
     * Stored as well as passed on, so a renderer installed later receives it through bindHost.
     */
    public void setCallback(VideoRenderer.RenderCallback callback) {
        if (this.renderer != null) {
            this.renderer.setTarget(callback);
        }
        this.callback = callback;
    }

    /**
     * Does nothing if any renderer is already installed, including a BitmapRenderer, so
     * releaseRender must come first to switch. The queued task only clears sizeReady using the
     * current size, and the program is built on the next draw.
     */
    public void setHardRender(int textureUnit) {
        if (this.renderer == null) {
            final TextureRenderer texture = new TextureRenderer(textureUnit);
            this.renderer = texture;
            bindHost();
            if (this.width != 0 && this.height != 0) {
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        if (texture != null) {
                            texture.onSizeChanged(width, height);
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs under the lock, so it cannot happen in the middle of a draw or a size change on the GL
     * thread.
     */
    public void releaseRender() {
        this.lock.lock();
        try {
            if (this.renderer != null) {
                this.renderer.release();
                this.renderer = null;
            }
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Clears the BitmapRenderer's reference under bitmapLock before recycling, so a later
     * drawFrame sees null instead of uploading a recycled bitmap. The bitmap is recycled whether
     * or not the renderer held it.
     */
    public void recycleBitmap(Bitmap bitmap) {
        if (this.renderer instanceof BitmapRenderer) {
            BitmapRenderer bitmapRenderer = (BitmapRenderer) this.renderer;
            synchronized (bitmapRenderer.bitmapLock) {
                if (bitmapRenderer.bitmap == bitmap) {
                    bitmapRenderer.bitmap = null;
                }
            }
        }
        bitmap.recycle();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}

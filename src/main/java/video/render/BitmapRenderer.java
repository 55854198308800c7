/*
 * Draws a CPU-side RGB_565 bitmap to the GL surface as a full-screen textured quad. A producer
 * calls allocBitmap to set the view size and get a bitmap to fill. That marks the renderer dirty,
 * so the next drawFrame on the GL thread rebuilds the shader program and texture through
 * setupProgram. Each drawFrame then uploads the bitmap into the texture inside the RendererLock
 * callback and draws a triangle strip. bitmapLock guards the bitmap and vertex buffers against
 * release and VideoSurfaceView.recycleBitmap, which run on other threads.
 */
package video.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;

import common.gl.DialogManager;

public class BitmapRenderer extends VideoRenderer {
    /**
     * Set only through setTarget. While it is null, drawFrame still binds and enables attributes
     * but never uploads or draws.
     */
    public RendererLock callback;

    public int positionAttrib;
    public int texCoordAttrib;
    public int textureUniform;

    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;

    /**
     * Four corners as x,y,z triples in strip order (1,-1), (-1,-1), (1,1), (-1,1), so a 4-vertex
     * triangle strip covers the whole clip square from -1 to 1.
     */
    public final float[] vertexCoords;
    /**
     * One u,v pair per corner, in the same order as vertexCoords. The shader flips v to 1.0 - v,
     * so in the unrotated shader the bottom-right corner samples (1,1), the last bitmap row.
     */
    public final float[] texCoords;
    public Bitmap bitmap;
    public final Object bitmapLock;
    /**
     * Volatile because allocBitmap sets it on the caller's thread and drawFrame reads and clears
     * it on the GL thread.
     */
    public volatile boolean dirty;

    /**
     * A RenderCallback that can also hold off the bitmap upload, because drawFrame reads pixels
     * only between its lockRenderer and unlockRenderer calls.
     */
    public interface RendererLock extends RenderCallback {
        int lockRenderer();

        void unlockRenderer();
    }

    public BitmapRenderer() {
        this.vertexCoords = new float[]{1.0f, -1.0f, 0.0f, -1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f, -1.0f, 1.0f, 0.0f};
        this.texCoords = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f};
        this.bitmap = null;
        this.dirty = false;
        this.bitmapLock = new Object();
    }

    /**
     * Makes GL calls, so it needs the GL context to be current. The vertex shader rotates 90
     * degrees by default and uses the identity when isPortrait is true or the view is wider than
     * tall. Example: a 1080x1920 view with isPortrait false is rotated. Any earlier program and
     * texture are deleted and a fresh texture is made, so texture contents do not survive a
     * rebuild.
     */
    @Override
    public void setupProgram(boolean isPortrait) {
        // Deleting first keeps repeated rebuilds, one after each allocBitmap, from piling up
        // programs.
        if (this.program != 0) {
            GLES20.glDeleteProgram(this.program);
            this.program = 0;
        }
        // The buffers are recreated on every rebuild. drawFrame reads them under bitmapLock
        // because release can set them to null.
        this.vertexBuffer = DialogManager.createFloatBuffer(this.vertexCoords);
        this.texCoordBuffer = DialogManager.createFloatBuffer(this.texCoords);
        String vertexShader = "attribute vec4 aPosition;\n" +
                "attribute vec2 aTexCoord;\n" +
                "varying   vec2 vTexCoord;\n" +
                "void main()\n" +
                "{\n" +
                "mat4 RotationMatrix = mat4( 0.0, 1.0, 0.0, 0.0,\n" +
                "                                 -1.0, 0.0, 0.0, 0.0,\n" +
                "                                 0.0,  0.0, 1.0, 0.0,\n" +
                "                                 0.0,  0.0, 0.0, 1.0 );\n" +
                "vTexCoord   = vec2(aTexCoord.x,1.0 - aTexCoord.y);\n" +
                "gl_Position = RotationMatrix * aPosition;\n" +
                "}\n";
        if (isPortrait) {
            vertexShader = "attribute vec4 aPosition;\n" +
                    "attribute vec2 aTexCoord;\n" +
                    "varying   vec2 vTexCoord;\n" +
                    "void main()\n" +
                    "{\n" +
                    "mat4 RotationMatrix = mat4( 1.0,  0.0, 0.0, 0.0,\n" +
                    "                                 0.0, 1.0, 0.0, 0.0,\n" +
                    "                                 0.0,  0.0, 1.0, 0.0,\n" +
                    "                                 0.0,  0.0, 0.0, 1.0 );\n" +
                    "vTexCoord   = vec2(aTexCoord.x,1.0 - aTexCoord.y);\n" +
                    "gl_Position = RotationMatrix * aPosition;\n" +
                    "}\n";
        }
        // A landscape bitmap is never rotated
        String vertexShader1 = vertexShader;
        if (this.viewWidth > this.viewHeight) {
            vertexShader1 = "attribute vec4 aPosition;\n" +
                    "attribute vec2 aTexCoord;\n" +
                    "varying   vec2 vTexCoord;\n" +
                    "void main()\n" +
                    "{\n" +
                    "mat4 RotationMatrix = mat4( 1.0,  0.0, 0.0, 0.0,\n" +
                    "                                 0.0, 1.0, 0.0, 0.0,\n" +
                    "                                 0.0,  0.0, 1.0, 0.0,\n" +
                    "                                 0.0,  0.0, 0.0, 1.0 );\n" +
                    "vTexCoord   = vec2(aTexCoord.x,1.0 - aTexCoord.y);\n" +
                    "gl_Position = RotationMatrix * aPosition;\n" +
                    "}\n";
        }
        this.program = DialogManager.createProgram(vertexShader1,
                "precision mediump float;\n" +
                        "varying  vec2 vTexCoord;\n" +
                        "uniform  sampler2D rgbaTexture;\n" +
                        "void main(){\n" +
                        "gl_FragColor = texture2D(rgbaTexture,vTexCoord);\n" +
                        "}\n");
        // A non-positive result leaves the attribute locations and the old texture untouched.
        if (this.program > 0) {
            this.positionAttrib = GLES20.glGetAttribLocation(this.program, "aPosition");
            this.texCoordAttrib = GLES20.glGetAttribLocation(this.program, "aTexCoord");
            this.textureUniform = GLES20.glGetUniformLocation(this.program, "rgbaTexture");
            // The old texture id is freed before a new one is generated and stored at the end of
            // this block.
            if (this.textureId != 0) {
                GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
            }
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            // 2D texture with clamp-to-edge wrap and linear filtering.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            this.textureId = textures[0];
        }
    }

    /**
     * Records the requested size as the view size and marks the renderer dirty, so the next
     * drawFrame rebuilds the program for the new aspect ratio. It then swaps in a new RGB_565
     * bitmap. The replaced bitmap is recycled under bitmapLock, so drawFrame cannot be uploading
     * it at that moment. Callers must stop using any bitmap returned earlier.
     */
    @Override
    public Bitmap allocBitmap(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        if (this.viewWidth > this.viewHeight) {
            this.dirty = true;
        }
        this.dirty = true;
        // Allocated outside the lock, so the GL thread does not wait on the allocation.
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        synchronized (this.bitmapLock) {
            if (this.bitmap != null) {
                this.bitmap.recycle();
            }
            this.bitmap = newBitmap;
        }
        return newBitmap;
    }

    /**
     * Runs on the GL thread. With no host, setupProgram is told the view is portrait, which
     * selects the unrotated shader.
     */
    @Override
    public void drawFrame() {
        if (this.dirty) {
            setupProgram(this.host != null ? VideoSurfaceView.checkPortrait(((VideoSurfaceView.SurfaceViewHost) this.host).surfaceView) : true);
            this.dirty = false;
        }
        // Checked again inside the lock below, because release or recycleBitmap may clear the
        // bitmap in between.
        if (this.bitmap != null) {
            GLES20.glUseProgram(this.program);
            GLES20.glEnableVertexAttribArray(this.positionAttrib);
            synchronized (this.bitmapLock) {
                if (this.vertexBuffer != null) {
                    // Three floats per vertex give a 12-byte stride.
                    GLES20.glVertexAttribPointer(this.positionAttrib, 3, GLES20.GL_FLOAT, false, 12, this.vertexBuffer);
                }
            }
            GLES20.glEnableVertexAttribArray(this.texCoordAttrib);
            synchronized (this.bitmapLock) {
                if (this.texCoordBuffer != null) {
                    // Two floats per texture coordinate give an 8-byte stride.
                    GLES20.glVertexAttribPointer(this.texCoordAttrib, 2, GLES20.GL_FLOAT, false, 8, this.texCoordBuffer);
                }
            }
            // Texture unit 0 matches the value given to the rgbaTexture sampler before the draw.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
            synchronized (this.bitmapLock) {
                // The upload and draw happen only with a callback whose lockRenderer returns zero
                // or more. The upload happens while the renderer lock is held.
                if (this.bitmap != null && !(this.callback == null || this.callback.lockRenderer() < 0)) {
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, this.bitmap, 0);
                    this.callback.unlockRenderer();
                    GLES20.glUniform1i(this.textureUniform, 0);
                    // Four vertices drawn as a strip form two triangles covering the quad.
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                }
            }
            GLES20.glDisableVertexAttribArray(this.texCoordAttrib);
            GLES20.glDisableVertexAttribArray(this.positionAttrib);
        }
    }

    /**
     * Holds bitmapLock for the whole teardown, so a concurrent drawFrame sees either all of the
     * state or a null bitmap and null buffers. super.release frees the Surface, which this class
     * never sets.
     */
    @Override
    public void release() {
        synchronized (this.bitmapLock) {
            super.release();
            if (this.bitmap != null) {
                this.bitmap.recycle();
            }
            this.bitmap = null;
            this.vertexBuffer = null;
            this.texCoordBuffer = null;
        }
    }

    /**
     * Targets that are not a RendererLock are ignored, and the current callback stays.
     */
    @Override
    public void setTarget(Object target) {
        if (target instanceof RendererLock) {
            this.callback = (RendererLock) target;
        }
    }
}

/*
 * Shows hardware-decoded video frames. The constructor creates an external OES texture, wraps it
 * in a SurfaceTexture and exposes a Surface that a decoder can write into. Each new frame makes
 * the host view call requestRender, and its GL thread then calls drawFrame, which latches the
 * frame, reads the SurfaceTexture transform and draws two triangles. setupProgram rebuilds the
 * shader only when sizeReady is false or the VideoSource reports a change, and it decides whether
 * to rotate portrait video. setVideoSize, configure and onSizeChanged only clear sizeReady, so the
 * rebuild waits for the next draw.
 */
package video.render;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import common.gl.DialogManager;

public class TextureRenderer extends VideoRenderer {
    public SurfaceTexture surfaceTexture;
    /**
     * Supplies the video dimensions. While it is null, setupProgram does nothing and no program is
     * built.
     */
    public VideoSource videoSource;

    public int positionAttrib;
    public int texCoordAttrib;
    public int matrixUniform;

    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public ShortBuffer indexBuffer;

    /**
     * Four 2D clip-space corners in the order top-left, top-right, bottom-right, bottom-left.
     */
    public final float[] vertexCoords;
    /**
     * A matching u,v pair per corner, with v=1 at the top. texMatrix from the SurfaceTexture maps
     * these into the frame.
     */
    public final float[] defaultTexCoords;
    public float[] texCoordArray;
    /**
     * Two triangles, 0-1-2 and 0-2-3, share the diagonal from corner 0 to corner 2.
     */
    public final short[] indices;

    /**
     * Counts drawFrame failures. These are swallowed, so one bad frame does not stop the GL
     * thread.
     */
    public int errorCount;
    /**
     * Cleared by setVideoSize and onSizeChanged. While it is false, every setupProgram call
     * rebuilds the program.
     */
    public boolean sizeReady;
    public int width, height;

    /**
     * The size getters are read on each rebuild. isVideoChanged is polled on every draw, and true
     * forces a rebuild even when sizeReady is set.
     */
    public interface VideoSource extends RenderCallback {
        int getVideoWidth();

        int getVideoHeight();

        boolean isVideoChanged();
    }

    /**
     * Generates the texture here, so the calling thread must have a current GL context.
     * Minification uses nearest filtering, magnification uses linear filtering, and both axes
     * clamp to the edge.
     */
    public TextureRenderer(int textureUnit) {
        this.matrixUniform = 0;
        this.vertexCoords = new float[]{-1.0f, 1.0f, 1.0f, 1.0f, 1.0f, -1.0f, -1.0f, -1.0f};
        this.defaultTexCoords = new float[]{0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f};
        this.indices = new short[]{0, 1, 2, 0, 2, 3};
        this.errorCount = 0;
        this.sizeReady = false;
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.texCoordArray = this.defaultTexCoords;
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        this.textureId = textures[0];
        this.surfaceTexture = new SurfaceTexture(this.textureId);
        // SurfaceTexture may deliver this callback on any thread. requestRender only schedules
        // onDrawFrame on the GL thread, where updateTexImage runs. Frames that arrive before a
        // host is bound are not announced.
        this.surfaceTexture.setOnFrameAvailableListener(texture -> {
            if (host != null) ((VideoSurfaceView.SurfaceViewHost) host).surfaceView.requestRender();
        });
        // This is the Surface the decoder writes into. VideoSurfaceView.getSurface hands it out,
        // and the base release frees it.
        this.surface = new Surface(this.surfaceTexture);
    }

    /**
     * super.release frees the Surface first. program and surfaceTexture are deleted by a task
     * queued to the GL thread, which reads the fields when it runs. Clearing host afterwards stops
     * later frames from requesting renders.
     */
    @Override
    public void release() {
        super.release();
        if (host != null) {
            // GL resources must be freed on the GL thread
            ((VideoSurfaceView.SurfaceViewHost) host).surfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (program != 0) {
                        GLES20.glDeleteProgram(program);
                        program = 0;
                    }
                    if (surfaceTexture != null) {
                        surfaceTexture.release();
                        surfaceTexture = null;
                    }
                }
            });
            host = null;
        }
    }

    /**
     * Called on every draw, so the rebuild check has to stay cheap. isPortrait matters only when
     * no host is bound; with a host, the view's own orientation is read. Landscape video (width
     * greater than height) is never rotated. Portrait or square video is rotated 90 degrees unless
     * the view is portrait. Example: 1080x1920 video in a 1080x1920 view is not rotated.
     */
    @Override
    public void setupProgram(boolean isPortrait) {
        if (videoSource != null) {
            // Rebuilds while sizeReady is false, or when the source reports isVideoChanged true.
            // Only a positive video size sets sizeReady.
            if (!this.sizeReady || videoSource.isVideoChanged()) {
                if (program != 0) {
                    GLES20.glDeleteProgram(this.program);
                    program = 0;
                }
                vertexBuffer = DialogManager.createFloatBuffer(vertexCoords);
                texCoordBuffer = DialogManager.createFloatBuffer(texCoordArray);
                // Two bytes per short, in native order as GL expects for client-side index arrays.
                // position(0) rewinds after the put so GL reads from the start.
                ByteBuffer indexBytes = ByteBuffer.allocateDirect(this.indices.length * 2);
                indexBytes.order(ByteOrder.nativeOrder());
                indexBuffer = indexBytes.asShortBuffer();
                indexBuffer.put(this.indices);
                indexBuffer.position(0);
                // A 0x0 size reported before the decoder knows the real one falls into the
                // rotation branch and leaves sizeReady false, so the program is rebuilt on every
                // draw until a real size arrives.
                int videoWidth = videoSource.getVideoWidth();
                int videoHeight = videoSource.getVideoHeight();
                String vertexShader = "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "varying vec2 vTexCoord;\n" +
                        "uniform mat4 texMatrix;\n" +
                        "void main(){\n" +
                        "gl_Position = position;\n" +
                        "vTexCoord = (texMatrix * inputTextureCoordinate).xy;\n" +
                        "}\n";
                // Portrait video shown in a landscape view gets rotated
                if (videoWidth <= videoHeight) {
                    vertexShader = "attribute vec4 position;\n" +
                            "attribute vec4 inputTextureCoordinate;\n" +
                            "varying vec2 vTexCoord;\n" +
                            "uniform mat4 texMatrix;\n" +
                            "void main(){\n" +
                            "mat4 RotationMatrix = mat4(0.0, 1.0, 0.0, 0.0,-1.0, 0.0, 0.0, 0.0,0.0, 0.0, 1.0, 0.0,0.0, 0.0, 0.0, 1.0);\n" +
                            "gl_Position = RotationMatrix * position;\n" +
                            "vTexCoord = (texMatrix * inputTextureCoordinate).xy;\n" +
                            "}\n";
                    if (host != null) {
                        if (VideoSurfaceView.checkPortrait(((VideoSurfaceView.SurfaceViewHost) host).surfaceView)) {
                            vertexShader = "attribute vec4 position;\n" +
                                    "attribute vec4 inputTextureCoordinate;\n" +
                                    "varying vec2 vTexCoord;\n" +
                                    "uniform mat4 texMatrix;\n" +
                                    "void main(){\n" +
                                    "gl_Position = position;\n" +
                                    "vTexCoord = (texMatrix * inputTextureCoordinate).xy;\n" +
                                    "}\n";
                        }
                    } else if (isPortrait) {
                        vertexShader = "attribute vec4 position;\n" +
                                "attribute vec4 inputTextureCoordinate;\n" +
                                "varying vec2 vTexCoord;\n" +
                                "uniform mat4 texMatrix;\n" +
                                "void main(){\n" +
                                "gl_Position = position;\n" +
                                "vTexCoord = (texMatrix * inputTextureCoordinate).xy;\n" +
                                "}\n";
                    }
                }
                // The fragment shader samples the SurfaceTexture's image through
                // samplerExternalOES, which needs the external-image extension.
                program = DialogManager.createProgram(vertexShader, "#extension GL_OES_EGL_image_external : require\n" +
                        "precision mediump float;\n" +
                        "varying vec2 vTexCoord;\n" +
                        "uniform samplerExternalOES sampler2d;\n" +
                        "void main() {\n" +
                        "gl_FragColor  = texture2D(sampler2d, vTexCoord);\n" +
                        "}\n");
                positionAttrib = GLES20.glGetAttribLocation(this.program, "position");
                texCoordAttrib = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
                matrixUniform = GLES20.glGetUniformLocation(this.program, "texMatrix");
                if (videoWidth > 0 && videoHeight > 0) {
                    sizeReady = true;
                }
            }
        }
    }

    /**
     * updateTexImage latches the newest frame into textureId and has to run on the thread holding
     * the GL context. The transform matrix it produces goes to the shader as texMatrix. Any
     * exception only increments errorCount, so the failing frame is dropped.
     */
    @Override
    public void drawFrame() {
        try {
            if (this.surfaceTexture != null) {
                this.surfaceTexture.updateTexImage();
                float[] matrix = new float[16];
                this.surfaceTexture.getTransformMatrix(matrix);
                drawWithMatrix(matrix);
            }
        } catch (Exception e) {
            this.errorCount++;
        }
    }

    /**
     * Draws nothing while either view dimension is 0. Otherwise it rechecks the program and binds
     * both attributes with an 8-byte stride (two floats). It then sets the viewport to the host
     * view's size and draws to the default framebuffer 0.
     */
    public final void drawWithMatrix(float[] matrixData) {
        if (viewWidth != 0 && viewHeight != 0) {
            setupProgram(host != null ? VideoSurfaceView.checkPortrait(((VideoSurfaceView.SurfaceViewHost) host).surfaceView) : true);
            GLES20.glUseProgram(program);
            // The sampler location is looked up each frame. Unit 0 matches the glActiveTexture
            // call below.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sampler2d"), 0);
            GLES20.glEnableVertexAttribArray(positionAttrib);
            GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
            GLES20.glEnableVertexAttribArray(texCoordAttrib);
            GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
            GLES20.glUniformMatrix4fv(matrixUniform, 1, false, matrixData, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            if (host != null) {
                GLES20.glViewport(0, 0, VideoSurfaceView.displayWidthOf(((VideoSurfaceView.SurfaceViewHost) host).surfaceView), VideoSurfaceView.displayHeightOf(((VideoSurfaceView.SurfaceViewHost) host).surfaceView));
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
            // Six indices from indexBuffer draw the two triangles.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.indices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
            DialogManager.checkGlError("glDrawElements");
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
            GLES20.glDisableVertexAttribArray(positionAttrib);
            GLES20.glDisableVertexAttribArray(texCoordAttrib);
        }
    }

    /**
     * Only a VideoSource target is kept. Any other object leaves the current source unchanged.
     */
    @Override
    public void setTarget(Object target) {
        if ((target instanceof VideoSource)) {
            videoSource = (VideoSource) target;
        }
    }

    /** The decoded size: the next setupProgram rebuilds for it. */
    public void setVideoSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.sizeReady = false;
    }

    /**
     * Reads the width and height keys from the decoder's MediaFormat and forwards them to
     * setVideoSize.
     */
    public void configure(MediaFormat format, String mime) {
        setVideoSize(format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT));
    }

    /**
     * Only clears sizeReady. The rebuild, including a fresh rotation choice against the new view
     * shape, happens on the next draw.
     */
    @Override
    public void onSizeChanged(int width, int height) {
        sizeReady = false;
    }
}

/*
 * Helpers for GLES 2.0 setup: createFloatBuffer packs vertex data into a direct buffer GL can
 * read, and createProgram compiles both shaders through loadShader, links them and logs any
 * pending GL error. The GL calls need a thread with a current GL context.
 */
package common.gl;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** GL helpers of the video renderers. */
public class DialogManager {
    public static FloatBuffer createFloatBuffer(float[] data) {
        // Four bytes per float in native byte order, because GL reads this memory directly; for
        // example, 8 floats give a 32-byte buffer, rewound to position 0 below so GL reads from
        // the start.
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
        return buffer;
    }

    public static int createProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        checkGlError("glLinkProgram");
        return program;
    }

    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        // Only the first queued error is read and logged; the call does not throw, so callers
        // continue even after a failure.
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GL", op + ": glError " + error);
        }
    }
}

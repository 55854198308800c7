package app.aacdecode;

import java.nio.ByteBuffer;

/** Receives each decoded PCM buffer. */
public interface OutputListener {
    void onOutBuffer(ByteBuffer byteBuffer);
}

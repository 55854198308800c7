/*
 * Receives each PCM frame that AudioSink.decode wraps in a ByteBuffer.
 */
package media.codec.audio;

import java.nio.ByteBuffer;

public interface AudioDataListener {
    void onData(ByteBuffer buffer);
}

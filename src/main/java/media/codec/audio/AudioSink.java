package media.codec.audio;

import java.nio.ByteBuffer;

/**
 * Takes the frames the data source pops, which are already 16-bit PCM (the Opus packets are decoded
 * there), and hands each one to the listener while started.
 */
public class AudioSink {
    public AudioSinkConfig config;
    public AudioDataListener listener;
    public volatile boolean started;

    public void configure(AudioSinkConfig config) {
        this.config = config;
    }

    public void setListener(AudioDataListener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
    }

    public boolean decode(byte[] data, long timeMs) {
        AudioDataListener l = listener;
        if (!started || l == null) {
            return false;
        }
        l.onData(ByteBuffer.wrap(data));
        return true;
    }

    public void release() {
        started = false;
        listener = null;
    }
}

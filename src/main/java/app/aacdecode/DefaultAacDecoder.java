/*
 * Feeds encoded AAC frames into a MediaCodec and pulls decoded PCM out on a separate thread.
 * createMediaFormat builds the format the codec is configured with. decode2 queues input on the
 * caller's thread, while PlayThread loops on dequeueOutputBuffer and hands each filled range to
 * outputListener. The volatile released flag is the stop signal the two threads share: release
 * sets it, waits briefly for the drain thread, then stops and frees the codec.
 */
package app.aacdecode;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/** AAC decoding on a MediaCodec the caller creates and starts; PlayThread drains the PCM to outputListener. */
public class DefaultAacDecoder {
    /**
     * Wait for both input and output buffers, in microseconds, so 10 ms per attempt.
     */
    public static final long TIMEOUT_US = 10000;
    public MediaCodec mediaCodec;
    public OutputListener outputListener;
    public PlayThread playThread;
    public volatile boolean released;

    public MediaFormat createMediaFormat(AacConfig config) {
        MediaFormat format = MediaFormat.createAudioFormat(config.mimeType, config.sampleRate, config.channelCount);
        if (config.csd != null) {
            for (int i = 0; i < config.csd.size(); i++) {
                // Each block becomes csd-0, csd-1 and so on in list order, which are the keys
                // MediaCodec reads codec-specific data from.
                format.setByteBuffer("csd-" + i, ByteBuffer.wrap(config.csd.get(i)));
            }
        }
        return format;
    }

    /** Queues one AAC frame; false when the codec has no free input buffer yet. */
    public boolean decode2(byte[] data, long ptsMs) {
        // A negative index means no input buffer freed up within TIMEOUT_US; the frame is not
        // queued and the caller has to retry with the same data.
        int index = mediaCodec.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            return false;
        }
        ByteBuffer buffer = mediaCodec.getInputBuffer(index);
        // clear resets position to zero so put writes the frame from the start of the buffer.
        buffer.clear();
        buffer.put(data);
        // The codec takes presentation time in microseconds, so a 40 ms timestamp is queued as
        // 40000.
        mediaCodec.queueInputBuffer(index, 0, data.length, ptsMs * 1000, 0);
        return true;
    }

    public void release() {
        // The flag is set before the join so the drain loop sees it and exits; the join is capped
        // at 500 ms, after which the codec is stopped regardless.
        released = true;
        if (playThread != null) {
            try {
                playThread.join(500);
            } catch (InterruptedException ignored) {
            }
            playThread = null;
        }
        if (mediaCodec != null) {
            mediaCodec.stop();
            mediaCodec.release();
            mediaCodec = null;
        }
    }

    public class PlayThread extends Thread {
        public PlayThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (!released && mediaCodec != null) {
                int index = mediaCodec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (index >= 0) {
                    ByteBuffer out = mediaCodec.getOutputBuffer(index);
                    if (out != null && outputListener != null) {
                        // Narrows the buffer to the decoded bytes, so the listener reads exactly
                        // info.size bytes starting at info.offset.
                        out.position(info.offset).limit(info.offset + info.size);
                        outputListener.onOutBuffer(out);
                    }
                    // The buffer goes back to the codec even when no listener is set, otherwise
                    // the codec runs out of output buffers; the listener must be done with it
                    // before it returns.
                    mediaCodec.releaseOutputBuffer(index, false);
                }
            }
        }
    }
}

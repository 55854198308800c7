/*
 * Streams 16-bit PCM to the speaker through an AudioTrack in stream mode. init builds the track
 * for a channel count and rate, play starts it, write blocks until each buffer is queued, and
 * release stops and frees it. play must follow init, since it uses the track directly.
 */
package media.codec.player;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.ByteBuffer;

/** Plays 16-bit PCM through an AudioTrack; getState() is the track's (1 = initialized). */
public class Resampler {
    public AudioTrack audioTrack;

    public void init(int channelCount, int sampleRate) {
        // Any count other than 2 gives mono; for example, both 1 and 6 map to CHANNEL_OUT_MONO.
        int channelMask = channelCount == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        // The track buffer is the platform minimum for this format; for unsupported parameters
        // getMinBufferSize returns a negative error code instead of a size.
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .build())
                .setAudioFormat(new AudioFormat.Builder()
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(sampleRate)
                        .setChannelMask(channelMask)
                        .build())
                .setTransferMode(AudioTrack.MODE_STREAM)
                .setBufferSizeInBytes(minBufferSize)
                .build();
    }

    public int getState() {
        return audioTrack != null ? audioTrack.getState() : AudioTrack.STATE_UNINITIALIZED;
    }

    public void play() {
        audioTrack.play();
    }

    public void write(ByteBuffer buffer) {
        // The field is read once, so a concurrent release that nulls it cannot do so between the
        // check and the write; WRITE_BLOCKING makes the caller wait until all remaining bytes are
        // queued.
        AudioTrack track = audioTrack;
        if (track != null) {
            track.write(buffer, buffer.remaining(), AudioTrack.WRITE_BLOCKING);
        }
    }

    public void release() {
        if (audioTrack != null) {
            // stop is skipped on an uninitialized track, where it throws IllegalStateException;
            // release still runs and the field is nulled, so a second release does nothing.
            if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                audioTrack.stop();
            }
            audioTrack.release();
            audioTrack = null;
        }
    }
}

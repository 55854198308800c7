/*
 * Immutable audio parameters that AudioSink.configure stores; codec type, sample rate, channel
 * count and bit rate are fixed at construction.
 */
package media.codec.audio;

public class AudioSinkConfig {
    public final int codecType;
    public final int sampleRate;
    public final int channelCount;
    public final int bitRate;

    public AudioSinkConfig(int codecType, int sampleRate, int channelCount, int bitRate) {
        this.codecType = codecType;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitRate = bitRate;
    }
}

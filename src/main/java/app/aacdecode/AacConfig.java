/*
 * Plain holder for the values that createMediaFormat reads: MIME type, sample rate, channel count
 * and optional codec-specific data blocks, kept in list order.
 */
package app.aacdecode;

import java.util.List;

public class AacConfig {
    public String mimeType;
    public int channelCount;
    public int sampleRate;
    public List<byte[]> csd;

    public AacConfig(String mimeType, int channelCount, int sampleRate, List<byte[]> csd) {
        this.mimeType = mimeType;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.csd = csd;
    }
}

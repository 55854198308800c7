/*
 * Data holder for a stream format; the one factory fills only the audio fields, so width and
 * height stay 0 unless set directly.
 */
package com.nortetec.play;

import java.util.List;

/** Stream format announced by the engine. */
public class Format {
    public String sampleMimeType;
    public int width;
    public int height;
    public int channelCount;
    public int sampleRate;
    public int profile;
    public List<byte[]> initializationData;

    /**
     * The initialization list is stored as passed, not copied.
     */
    public static Format createAudioSampleFormat(String mimeType, int channelCount, int sampleRate, int profile, List<byte[]> initializationData) {
        Format format = new Format();
        format.sampleMimeType = mimeType;
        format.channelCount = channelCount;
        format.sampleRate = sampleRate;
        format.profile = profile;
        format.initializationData = initializationData;
        return format;
    }
}

/*
 * Plain holder for the parameters of an audio stream, built through create().
 */
package com.smart.play;

import java.util.List;

/** The audio stream as the data source hands it to the player. */
public class AudioFormat2 {
    public String mimeType;
    public int channelCount;
    public int sampleRate;
    public int codecType;
    public int bitRate;
    public List<byte[]> initializationData;

    /**
     * create leaves bitRate at 0, and initializationData keeps the caller's list object, so later
     * changes to that list show here.
     */
    public static AudioFormat2 create(String mimeType, int channelCount, int sampleRate, int codecType, List<byte[]> initializationData) {
        AudioFormat2 format = new AudioFormat2();
        format.mimeType = mimeType;
        format.channelCount = channelCount;
        format.sampleRate = sampleRate;
        format.codecType = codecType;
        format.initializationData = initializationData;
        return format;
    }
}

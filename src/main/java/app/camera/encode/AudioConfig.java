/*
 * Serializable AAC settings defaulting to 96,000 bits per second, 8000 Hz, two channels and
 * disabled.
 */
package app.camera.encode;

import java.io.Serializable;

public class AudioConfig implements Serializable {
    public int bitrate;
    public int sampleRate;
    public int channelCount;

    public boolean enabled;

    public AudioConfig() {
        this.bitrate = 96*1000;
        this.sampleRate = 8000;
        this.channelCount = 2;
        this.enabled = false;
    }
}

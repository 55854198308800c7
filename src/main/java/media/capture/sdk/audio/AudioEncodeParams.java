/*
 * Audio encoder settings with defaults; CaptureEngine.startAudio passes bitRate, sampleRate and
 * channelCount on.
 */
package media.capture.sdk.audio;

public class AudioEncodeParams {
    public int bitRate = 96000;
    public int sampleRate = 8000;
    public int channelCount = 2;
    public boolean isSaveAudioData;
}

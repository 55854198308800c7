/*
 * Video encoder settings with defaults; CaptureEngine.startVideo passes size, bitrate, fps,
 * key-frame interval and facing on to the encoder.
 */
package media.capture.sdk.video;

public class VideoEncodeParams {
    public int width = 1280;
    public int height = 720;
    public int bitrate = 1250000;
    public int fps = 30;
    public int iFrameInterval = 30;
    public int repeatPreviousFrameAfter = 3333;
    public boolean isSaveVideoData;
    public boolean isFacingFront = true;
}

/*
 * Serializable bundle of capture and video-encoding settings, defaulting to the front camera,
 * 1280x720, 1,250,000 bits per second, 30 frames per second and a key-frame interval of 5.
 */
package app.camera.api2;

import java.io.Serializable;

public class CameraConfig implements Serializable {
    public boolean frontCamera;
    public int width;
    public int height;
    public int bitrate;
    public int frameRate;
    public int gopSize;
    public boolean debugLog;

    public CameraConfig() {
        this.frontCamera = true;
        this.width = 1280;
        this.height = 720;
        this.bitrate = 1250*1000;
        this.frameRate = 30;
        this.gopSize = 5;
        this.debugLog = false;
    }
}

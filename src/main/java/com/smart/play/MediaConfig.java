/*
 * Mutable holder of the latest media values reported by the cloud side; each setter overwrites its
 * own group of fields without any checks.
 */
package com.smart.play;

/** Last media state the cloud side reported: answer, screen, and the sensor (camera/mic) requests not taken by capture. */
public class MediaConfig {
    public int answer;
    /**
     * width and height here come from setScreenInfo, while videoWidth is a separate value that
     * comes from setVideoInfo.
     */
    public int rotation, frameRate, videoBitrate, width, height;
    public int videoType, videoState, videoParam, videoWidth;
    /**
     * The audio fields come only from setAudioInfo and stay 0 until it runs.
     */
    public int audioType, audioState, sampleRate;

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public void setScreenInfo(int rotation, int frameRate, int videoBitrate, int width, int height) {
        this.rotation = rotation;
        this.frameRate = frameRate;
        this.videoBitrate = videoBitrate;
        this.width = width;
        this.height = height;
    }

    public void setVideoInfo(int type, int state, int param, int width) {
        videoType = type;
        videoState = state;
        videoParam = param;
        videoWidth = width;
    }

    public void setAudioInfo(int type, int state, int sampleRate) {
        audioType = type;
        audioState = state;
        this.sampleRate = sampleRate;
    }
}

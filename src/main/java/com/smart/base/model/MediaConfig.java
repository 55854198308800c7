/*
 * Default video and audio encoder settings that CaptureManager copies into each new params object
 * before request values override them.
 */
package com.smart.base.model;

import java.io.Serializable;

public class MediaConfig implements Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * 视频配置
     */
    public int width = 1280;
    public int height = 720;
    public int videoBitrate = 1250000;
    public int fps = 30;
    public int iFrameInterval = 30;
    public int repeatPreviousFrameAfter = 3333;
    public boolean isSaveVideoData = false;

    /**
     * 音频配置
     */
    public int audioBitrate = 96000;
    public int sampleRate = 8000;
    public int channelCount = 2;
    public boolean isSaveAudioData = false;
}

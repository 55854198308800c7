/*
 * Groups video and audio encoding settings in public, mutable fields with defaults. It is
 * Serializable with a fixed serialVersionUID, so a filled instance can be serialized as one
 * object.
 */
package com.nortetec.base.bean;

import java.io.Serializable;

public class AVEncodeParamsBean implements Serializable {
    public static final long serialVersionUID = 1L;

    public int width = 1280;
    public int height = 720;
    public int videoBitrate = 1250000;

    public int fps = 30;
    //每播出{iFrameInterval}帧，内插一帧I帧
    public int iFrameInterval = 30;
    //如果上一帧编码时间距离现在超过{repeatPreviousFrameAfter}则认为超时，发送上一帧到解码器
    public int repeatPreviousFrameAfter = 3333;

    //保存传入的原始数据 调试用
    public boolean isSaveVideoData = false;

    public int audioBitrate = 96 * 1000;
    public int sampleRate = 8000;
    public int channelCount = 2;
    public boolean isSaveAudioData = false;
}

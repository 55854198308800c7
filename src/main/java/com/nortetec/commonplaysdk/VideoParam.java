/*
 * Mutable holder for video settings: width, height, frame rate, bitrate and a quality level, each
 * an int, with no range checks or units enforced.
 */
package com.nortetec.commonplaysdk;

public class VideoParam
{
    public int bitrate;
    
    public int fps;
    
    public int height;
    
    public int videoQuality;
    
    public int width;
    
    /**
     * Arguments go in the order width, height, fps, bitrate, videoQuality, which differs from the
     * field order; every value is stored exactly as given.
     */
    public VideoParam(int width, int height, int fps, int bitrate, int videoQuality)
    {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitrate = bitrate;
        this.videoQuality = videoQuality;
    }
    
    public int getBitrate()
    {
        return this.bitrate;
    }
    
    public int getFps()
    {
        return this.fps;
    }
    
    public int getHeight()
    {
        return this.height;
    }
    
    public int getVideoQuality()
    {
        return this.videoQuality;
    }
    
    public int getWidth()
    {
        return this.width;
    }
    
    public void setBitrate(int bitrate)
    {
        this.bitrate = bitrate;
    }
    
    public void setFps(int fps)
    {
        this.fps = fps;
    }
    
    public void setHeight(int height)
    {
        this.height = height;
    }
    
    public void setVideoQuality(int videoQuality)
    {
        this.videoQuality = videoQuality;
    }
    
    public void setWidth(int width)
    {
        this.width = width;
    }
}

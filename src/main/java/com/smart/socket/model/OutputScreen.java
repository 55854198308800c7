/*
 * Wraps a 4000 frame describing the video stream as the server sends it: rotation, fps, bitrate,
 * width and height. Each value is read from its own key through optInt, and parse only calls the
 * constructor.
 */
package com.smart.socket.model;

import core.net.message.SocketMessage;

import java.nio.ByteBuffer;

/** 4000: size and rate of the video stream. */
public class OutputScreen extends SocketMessage {
    public OutputScreen(ByteBuffer value) {
        super(value);
    }

    public static OutputScreen parse(ByteBuffer value) {
        return new OutputScreen(value);
    }

    public int getRotation() {
        return json.optInt("rotation");
    }

    public int getFps() {
        return json.optInt("fps");
    }

    public int getBitrate() {
        return json.optInt("bitrate");
    }

    public int getWidth() {
        return json.optInt("width");
    }

    public int getHeight() {
        return json.optInt("height");
    }
}

/*
 * Wraps a touch-state frame and reads four integer JSON fields (type, state, width and height);
 * optInt yields 0 for any field that is missing or cannot be converted to a number.
 */
package com.smart.socket.model;

import core.net.message.SocketMessage;

import java.nio.ByteBuffer;

/** 4007: touch state. */
public class TouchEvent extends SocketMessage {
    public TouchEvent(ByteBuffer value) {
        super(value);
    }

    public static TouchEvent parse(ByteBuffer value) {
        return new TouchEvent(value);
    }

    public int getType() {
        return json.optInt("type");
    }

    public int getState() {
        return json.optInt("state");
    }

    public int getWidth() {
        return json.optInt("width");
    }

    public int getHeight() {
        return json.optInt("height");
    }
}

/*
 * Wraps a 4008 cursor-state frame. parse equals the constructor, and getState reads the state key
 * through optInt.
 */
package com.smart.socket.model;

import core.net.message.SocketMessage;

import java.nio.ByteBuffer;

/** 4008: cursor state. */
public class CursorState extends SocketMessage {
    public CursorState(ByteBuffer value) {
        super(value);
    }

    public static CursorState parse(ByteBuffer value) {
        return new CursorState(value);
    }

    public int getState() {
        return json.optInt("state");
    }
}

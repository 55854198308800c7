/*
 * Wraps a 4005 session-state frame. getType and getState read the type and state keys through
 * optInt, and parse only calls the constructor.
 */
package com.smart.socket.model;

import core.net.message.SocketMessage;

import java.nio.ByteBuffer;

/** 4005: session state. */
public class SessionInfo extends SocketMessage {
    public SessionInfo(ByteBuffer value) {
        super(value);
    }

    public static SessionInfo parse(ByteBuffer value) {
        return new SessionInfo(value);
    }

    public int getType() {
        return json.optInt("type");
    }

    public int getState() {
        return json.optInt("state");
    }
}

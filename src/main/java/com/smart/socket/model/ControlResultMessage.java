/*
 * Wraps the 1007 reply to an answer sent with encodeAnswer. getCode reads the code key through
 * optInt, and 0 means the answer was accepted.
 */
package com.smart.socket.model;

import core.net.message.SocketMessage;

import java.nio.ByteBuffer;

/** 1007: reply to the answer; code 0 = accepted. */
public class ControlResultMessage extends SocketMessage {
    public ControlResultMessage(ByteBuffer value) {
        super(value);
    }

    public static ControlResultMessage parse(ByteBuffer value) {
        return new ControlResultMessage(value);
    }

    public int getCode() {
        return json.optInt("code");
    }
}

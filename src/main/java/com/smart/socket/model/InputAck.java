/*
 * Wraps a 2005 input acknowledgement. It has no getters, and parse only calls the constructor.
 */
package com.smart.socket.model;

import core.net.message.SocketMessage;

import java.nio.ByteBuffer;

/** 2005: input acknowledgement. */
public class InputAck extends SocketMessage {
    public InputAck(ByteBuffer value) {
        super(value);
    }

    public static InputAck parse(ByteBuffer value) {
        return new InputAck(value);
    }
}

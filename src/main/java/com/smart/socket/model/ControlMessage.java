/*
 * Wraps a 1009 control notice. It adds no getters, so any content is read only through
 * SocketMessage itself.
 */
package com.smart.socket.model;

import core.net.message.SocketMessage;

import java.nio.ByteBuffer;

/** 1009: control notice. */
public class ControlMessage extends SocketMessage {
    public ControlMessage(ByteBuffer value) {
        super(value);
    }

    public static ControlMessage parse(ByteBuffer value) {
        return new ControlMessage(value);
    }
}

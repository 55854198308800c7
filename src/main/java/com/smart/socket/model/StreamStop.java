/*
 * Wraps a stream-stopped frame; it adds no getters, so callers read the inherited json object
 * directly.
 */
package com.smart.socket.model;

import core.net.message.SocketMessage;

import java.nio.ByteBuffer;

/** 4002: stream stopped. */
public class StreamStop extends SocketMessage {
    public StreamStop(ByteBuffer value) {
        super(value);
    }

    public static StreamStop parse(ByteBuffer value) {
        return new StreamStop(value);
    }
}

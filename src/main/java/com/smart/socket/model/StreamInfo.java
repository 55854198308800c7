/*
 * Wraps a stream-information frame; parse only constructs it, and its content is read through the
 * inherited json field.
 */
package com.smart.socket.model;

import core.net.message.SocketMessage;

import java.nio.ByteBuffer;

/** 4004: stream information. */
public class StreamInfo extends SocketMessage {
    public StreamInfo(ByteBuffer value) {
        super(value);
    }

    public static StreamInfo parse(ByteBuffer value) {
        return new StreamInfo(value);
    }
}

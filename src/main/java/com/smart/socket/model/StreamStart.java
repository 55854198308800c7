/*
 * Wraps a stream-started frame and reads its "data" JSON field, which optString returns as an
 * empty string when missing.
 */
package com.smart.socket.model;

import core.net.message.SocketMessage;

import java.nio.ByteBuffer;

/** 4001: stream started. */
public class StreamStart extends SocketMessage {
    public StreamStart(ByteBuffer value) {
        super(value);
    }

    public static StreamStart parse(ByteBuffer value) {
        return new StreamStart(value);
    }

    public String getData() {
        return json.optString("data");
    }
}

/*
 * Wraps a signal frame from the stream server and reads its "data" and "message" JSON fields, each
 * an empty string when absent.
 */
package com.smart.socket.model;

import core.net.message.SocketMessage;

import java.nio.ByteBuffer;

/** 2007: signal. */
public class SignalMessage extends SocketMessage {
    public SignalMessage(ByteBuffer value) {
        super(value);
    }

    public static SignalMessage parse(ByteBuffer value) {
        return new SignalMessage(value);
    }

    public String getData() {
        return json.optString("data");
    }

    public String getMessage() {
        return json.optString("message");
    }
}

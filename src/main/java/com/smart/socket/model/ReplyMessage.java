/*
 * Wraps a 1099 frame carrying server error text. getMessage reads the message key through
 * optString, and parse only calls the constructor.
 */
package com.smart.socket.model;

import core.net.message.SocketMessage;

import java.nio.ByteBuffer;

/** 1099: server error text. */
public class ReplyMessage extends SocketMessage {
    public ReplyMessage(ByteBuffer value) {
        super(value);
    }

    public static ReplyMessage parse(ByteBuffer value) {
        return new ReplyMessage(value);
    }

    public String getMessage() {
        return json.optString("message");
    }
}

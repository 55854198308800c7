/*
 * Wraps a 2008 error notice from the server. getCode, getData and getMessage read the code, data
 * and message keys through optInt and optString, and parse only calls the constructor.
 */
package com.smart.socket.model;

import core.net.message.SocketMessage;

import java.nio.ByteBuffer;

/** 2008: error notice. */
public class ErrorMessage extends SocketMessage {
    public ErrorMessage(ByteBuffer value) {
        super(value);
    }

    public static ErrorMessage parse(ByteBuffer value) {
        return new ErrorMessage(value);
    }

    public int getCode() {
        return json.optInt("code");
    }

    public String getData() {
        return json.optString("data");
    }

    public String getMessage() {
        return json.optString("message");
    }
}

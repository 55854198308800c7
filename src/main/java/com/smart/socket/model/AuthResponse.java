/*
 * Wraps the 1001 reply to the 1000 auth frame. getCode reads the code key through optInt, where 0
 * means the server accepted the auth.
 */
package com.smart.socket.model;

import core.net.message.SocketMessage;

import java.nio.ByteBuffer;

/** 1001: reply to the auth frame; code 0 = accepted. */
public class AuthResponse extends SocketMessage {
    public AuthResponse(ByteBuffer value) {
        super(value);
    }

    public static AuthResponse parse(ByteBuffer value) {
        return new AuthResponse(value);
    }

    public int getCode() {
        return json.optInt("code");
    }
}

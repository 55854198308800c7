package com.smart.socket.error;

/** A value that cannot be put into a protocol frame. */
public class ProtocolException extends Exception {
    public ProtocolException(String message) {
        super(message);
    }
}

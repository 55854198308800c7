package com.smart.socket.model;

import core.net.message.SocketMessage;

import java.nio.ByteBuffer;

/** 2003 and 2011: control application; message holds a JSON text (messageType, accept). */
public class ApplyCtrlMessage extends SocketMessage {
    public ApplyCtrlMessage(ByteBuffer value) {
        super(value);
    }

    public static ApplyCtrlMessage parse(ByteBuffer value) {
        return new ApplyCtrlMessage(value);
    }

    public String getMessage() {
        return json.optString("message");
    }
}

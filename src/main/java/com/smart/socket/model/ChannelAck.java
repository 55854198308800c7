/*
 * Wraps the 1005 reply to an offer request, and also 2001 frames. getCode and getMessage give the
 * result, while getSdp gives the session description under the same sdp key the encoder writes.
 */
package com.smart.socket.model;

import core.net.message.SocketMessage;

import java.nio.ByteBuffer;

/** 1005 (reply to the offer) and 2001. */
public class ChannelAck extends SocketMessage {
    public ChannelAck(ByteBuffer value) {
        super(value);
    }

    public static ChannelAck parse(ByteBuffer value) {
        return new ChannelAck(value);
    }

    public int getCode() {
        return json.optInt("code");
    }

    public String getMessage() {
        return json.optString("message");
    }

    public String getSdp() {
        return json.optString("sdp");
    }
}

/*
 * Wraps an incoming 1008 ICE candidate, using the same type and key names that
 * SocketProtocolEncoder.encodeCandidate writes outgoing, so one shape serves both directions.
 */
package com.smart.socket.model;

import core.net.message.SocketMessage;

import java.nio.ByteBuffer;

/** 1008: an ICE candidate. */
public class CandidateMessage extends SocketMessage {
    public CandidateMessage(ByteBuffer value) {
        super(value);
    }

    public static CandidateMessage parse(ByteBuffer value) {
        return new CandidateMessage(value);
    }

    public String getCandidate() {
        return json.optString("candidate");
    }

    /**
     * The JSON key is mid, not sdpMid: the getter names follow the WebRTC fields while the keys
     * follow the encoder.
     */
    public String getSdpMid() {
        return json.optString("mid");
    }

    public int getSdpMLineIndex() {
        return json.optInt("mLineIndex");
    }

    public int getCompleted() {
        return json.optInt("completed");
    }
}

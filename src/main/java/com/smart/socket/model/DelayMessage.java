/*
 * Wraps the 2009 echo of a 2008 delay probe. getTime returns the long time the probe carried, so
 * the current time minus it is the round trip.
 */
package com.smart.socket.model;

import core.net.message.SocketMessage;

import java.nio.ByteBuffer;

/** 2009: echo of a delay probe, carrying the probe's time. */
public class DelayMessage extends SocketMessage {
    public DelayMessage(ByteBuffer value) {
        super(value);
    }

    public static DelayMessage parse(ByteBuffer value) {
        return new DelayMessage(value);
    }

    public long getTime() {
        return json.optLong("time");
    }

    public String getSessionId() {
        return json.optString("sessionId");
    }
}

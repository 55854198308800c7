/*
 * Wraps a 2013 service-state frame, with getState as its only getter.
 */
package com.smart.socket.model;

import core.net.message.SocketMessage;

import java.nio.ByteBuffer;

/** 2013: service state. */
public class ServiceConfig extends SocketMessage {
    public ServiceConfig(ByteBuffer value) {
        super(value);
    }

    public static ServiceConfig parse(ByteBuffer value) {
        return new ServiceConfig(value);
    }

    public Integer getState() {
        // Returns null when the frame has no state key, so callers can tell an absent state from a
        // real 0.
        return json.has("state") ? json.optInt("state") : null;
    }
}

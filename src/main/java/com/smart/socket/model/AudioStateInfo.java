/*
 * Wraps a 4006 audio-state frame. parse equals the constructor, and the three getters read type,
 * state and sampleRate from the json SocketMessage holds, each through optInt.
 */
package com.smart.socket.model;

import core.net.message.SocketMessage;

import java.nio.ByteBuffer;

/** 4006: audio state. */
public class AudioStateInfo extends SocketMessage {
    public AudioStateInfo(ByteBuffer value) {
        super(value);
    }

    public static AudioStateInfo parse(ByteBuffer value) {
        return new AudioStateInfo(value);
    }

    public int getType() {
        return json.optInt("type");
    }

    public int getState() {
        return json.optInt("state");
    }

    public int getSampleRate() {
        return json.optInt("sampleRate");
    }
}

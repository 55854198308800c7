/*
 * Wraps a 4003 audio-data frame. parse only calls the constructor, which hands the buffer to
 * SocketMessage, and the getters read the type and data keys of its json.
 */
package com.smart.socket.model;

import core.net.message.SocketMessage;

import java.nio.ByteBuffer;

/** 4003: audio data notice. */
public class AudioDataInfo extends SocketMessage {
    public AudioDataInfo(ByteBuffer value) {
        super(value);
    }

    public static AudioDataInfo parse(ByteBuffer value) {
        return new AudioDataInfo(value);
    }

    public int getType() {
        return json.optInt("type");
    }

    public String getData() {
        return json.optString("data");
    }
}

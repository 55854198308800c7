/*
 * Wraps the 1003 reply to the 1002 play request. getCode gives the result, while getAudioCodec,
 * getSampleRate and getChannels describe the audio stream, with audioCodec 1 meaning Opus. The
 * channels key matches the name encodePlay writes.
 */
package com.smart.socket.model;

import core.net.message.SocketMessage;

import java.nio.ByteBuffer;

/** 1003: reply to the play request; audioCodec 1 = Opus. */
public class PlayResponse extends SocketMessage {
    public PlayResponse(ByteBuffer value) {
        super(value);
    }

    public static PlayResponse parse(ByteBuffer value) {
        return new PlayResponse(value);
    }

    public int getCode() {
        return json.optInt("code");
    }

    public int getAudioCodec() {
        return json.optInt("audioCodec");
    }

    public int getSampleRate() {
        return json.optInt("sampleRate");
    }

    public int getChannels() {
        return json.optInt("channels");
    }
}

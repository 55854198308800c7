package com.smart.socket.error;

/** Errors of the stream protocol, reported to the driver's listener as SDK codes. */
public enum ErrorCode {
    PROTOCOL_AUTH_ERR(60510001),
    PROTOCOL_PLAY_ERR(60510002),
    PROTOCOL_ANSWER_ERR(60510003),
    WS_NETWORK_STATE_ERR(60510004);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

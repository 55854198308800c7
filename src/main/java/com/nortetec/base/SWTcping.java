package com.nortetec.base;

public class SWTcping {
    /** TCP ping of host:port by the engine, count times; returns its report text. */
    public static native String nativeTcping(String host, int port, int count);
}

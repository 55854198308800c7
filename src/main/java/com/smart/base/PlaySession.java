package com.smart.base;

/** One playing stream, as the player callbacks name it. */
public interface PlaySession {
}

package com.smart.log;

/**
 * Marks the SDK classes that log through SWLog's tag codes.
 */
public interface ILogTypes {
}

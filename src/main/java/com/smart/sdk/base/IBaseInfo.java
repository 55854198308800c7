package com.smart.sdk.base;

/** Marks the SDK entry that holds the session's base information. */
public interface IBaseInfo {
}

/*
 * One-method callback that hands back an int result code and a text message.
 */
package com.smart.base;

public interface SdkCallback2 {
    void onResult(int code, String info);
}

package com.nortetec.base;

/** Result of loading the engine libraries: 0 is success, anything else an error code with its message. */
public interface PlayInitListener {
    void initCallBack(int code, String msg);
}

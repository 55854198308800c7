package com.nortetec.commonplaysdk;

/** Result of BgsSdk.preLoad: code 0 when the engine libraries are loaded, else the error code and message. */
public interface PreLoadListener {
    void onPreLoad(int code, String message);
}

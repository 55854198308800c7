package com.smart.sdk;

/** Told when the SDK has been loaded and can be built and initialised. */
public interface SdkLoadCallback {
    void onLoadSuccess();

    void onLoadFail(int errCode, String errMsg);
}

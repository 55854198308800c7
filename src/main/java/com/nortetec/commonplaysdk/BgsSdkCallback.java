package com.nortetec.commonplaysdk;

import com.nortetec.coresdk.CoreSdkCallback;

/** BgsSdk's events for the app: the engine's events plus the session's start, connection and stop. */
public abstract class BgsSdkCallback extends CoreSdkCallback {
    public void onInitSuccess() {}

    public void onInitFail(int code, String msg) {}

    public void onConnectSuccess() {}

    public void onConnectFail(int code, String msg) {}

    public void onStopped() {}
}

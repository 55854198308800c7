package com.smart.sdk.base;

/** Answering another user's request to take control of the instance. */
public interface MultiChannelPushFlow {
    void sendApplyCtrlAnswer(String applyUserId, boolean pass, CallBack cb);

    interface CallBack {
        void success();

        void error(String msg);
    }
}

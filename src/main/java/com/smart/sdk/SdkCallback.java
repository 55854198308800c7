/*
 * Listener for SDK events. Subclasses must implement init success and failure, connect success and
 * failure, and stop. Every other hook has an empty body and is overridden only when needed.
 */
package com.smart.sdk;

import android.view.MotionEvent;

public abstract class SdkCallback {

    public abstract void onInitSuccess();

    public abstract void onInitFail(int errCode, String errMsg);

    public abstract void onConnectSuccess();

    public abstract void onConnectFail(int errCode, String errMsg);

    /**
     * Empty by default, so a disconnect is ignored unless a subclass overrides it.
     */
    public void onDisconnect(int errCode) {
    }

    public abstract void onStop();

    public void onInfo(String infoJson) {
    }

    public void onFirstFrame(int w, int h) {
    }

    public void onCloudNotify(int notifyType, String notifyContent) {
    }

    public void onReconnect(int retryCount) {
    }

    public void onChangeResolution(int width, int height) {
    }

    public void onDelayTime(int delayMillis) {
    }

    public void onTransMsg(String type, String data) {
    }

    public void onSendTransMsgRes(String jsonData) {
    }

    public void onRequestPermission(String pType) {
    }

    public void onApplyCtrlAnswer(String pType, boolean isAgree) {
    }

    public void onApplyCtrl(String pType) {
    }

    public void onOutCopy(String content) {
    }

    public void setRotationRes(int rotation) {
    }

    /**
     * Empty by default; each touch event reaches the subclass with the raw MotionEvent and a time
     * value.
     */
    public void onTouch(int act, int tlen, int[] tx, int[] ty, float[] sen, int w, int h, MotionEvent evt, long time) {
    }

    public void onSensor(int mask, int val) {
    }

    public void onPhoneRotation(int rotation) {
    }
}

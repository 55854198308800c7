/*
 * One object of a subclass can be registered both as a player's size listener and as its error
 * listener, since one onError signature satisfies both interfaces. Several hooks come in pairs
 * with and without a PlaySession. A subclass must override the form its caller invokes, because
 * the other stays empty.
 */
package com.smart.base;

import android.view.MotionEvent;

/**
 * Events of the player, its data source and the SDK manager. Every hook is empty, so a subclass (the
 * SDK entry) overrides the ones it passes on.
 */
public abstract class PlayerCallback implements BasePlayer.OnVideoSizeChangedListener, BasePlayer.OnPlayerErrorListener {

    public void onConnectSuccess() {
    }

    /** A stop of the stream; active = the SDK stopped it itself. */
    public void onCloseResult(boolean active, int errorCode) {
    }

    public void onCloseError(boolean active, int errorCode, String errorMessage) {
    }

    public void onNetworkLost(int level, long time) {
    }

    public void onDelayTime(int time) {
    }

    public void onEvent(int level, String info, String logType) {
    }

    public void onCloudNotify(int type, String content) {
    }

    /**
     * Declared by OnVideoSizeChangedListener; overriding it is how a subclass learns the first
     * rendered frame's size.
     */
    @Override
    public void onRenderFirstFrame(PlaySession session, int width, int height) {
    }

    /** Play statistics as JSON. */
    public void onInfo(String info) {
    }

    /**
     * This single method implements onError for both OnPlayerErrorListener and
     * OnVideoSizeChangedListener, so errors from either path land here.
     */
    @Override
    public void onError(PlaySession session, int errorCode, String errorMessage) {
    }

    public void onDisconnected(int msgCode) {
    }

    public void onReconnect(int times) {
    }

    @Override
    public void onPhoneRotation(PlaySession session, int rotation) {
    }

    public void onApplyCtrlRequest() {
    }

    /**
     * Separate from onPhoneRotation below; neither calls the other.
     */
    public void onRotation(int rotation) {
    }

    /**
     * Overload without a session; a player calling the listener form below does not reach this
     * one.
     */
    public void onChangeResolution(int width, int height) {
    }

    @Override
    public void onChangeResolution(PlaySession session, int width, int height) {
    }

    public void onSensorEvent(int type, int res) {
    }

    public void onApplyCtrl(String info) {
    }

    public void onApplyCtrlAnswer(String info, boolean permission) {
    }

    public void onOutCopy(String content) {
    }

    public void onPermissionRequest(String type) {
    }

    public void onSensor(int types, int res, String msg) {
    }

    public void onKeyboardRequest(int show) {
    }

    public void onMotionEventRes(int res, int pointCount, int[] ids, int[] actions, float[] pressure, int[] size, MotionEvent event) {
    }

    public void onReconnectRequest(int type) {
    }

    public void onTransMsg(int type, String message, String service) {
    }

    public void onRotationResult(int defaultRotation) {
    }

    public void onKeepAlive() {
    }

    public void onOfferFailed(int reason) {
    }

    public void onNoOpsTimeout(int type, long timeout) {
    }

    public void onSessionState(int type, int state) {
    }

    public void onSignalingMessage(int type, String message, String data) {
    }

    public void onErrorMessage(int code, String message, String data) {
    }

    public void onStreamStart(String overlayType) {
    }

    public void onCollectResult(int type, int result) {
    }

    public void onAudioData(int type, String data) {
    }

    public void onServicesState(int state) {
    }

    public void onInputCursor(int state) {
    }

    public void onCaptureMessage(String message) {
    }

    public void onCodecChanged(int encodeType) {
    }

    public void onStateChanged(int state) {
    }
}

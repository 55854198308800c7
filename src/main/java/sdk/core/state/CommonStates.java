package sdk.core.state;

/** Play state shared by the SDK manager, the data source and the players. */
public class CommonStates {
    /**
     * The nortetec twin's errorFlag: raised when the manager is made, cleared (setPlaying(false))
     * whenever a session is set up, started, restarted or stopped.
     */
    public volatile boolean errorFlag = false;
    /** -1 = no error. */
    public volatile int errorCode = -1;
    public long lastErrorTime = -1;
    /** When the current reconnect started, -1 when none is running. */
    public long reconnectTime = -1;

    public void setPlaying(boolean errorFlag) {
        this.errorFlag = errorFlag;
        if (!errorFlag) {
            disconnected = false;
        }
    }

    public boolean isStopped() {
        return errorFlag;
    }

    /** Recording an error (anything but -1) also stamps its time. */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        if (errorCode != -1) {
            this.lastErrorTime = System.currentTimeMillis();
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public void setLastErrorTime(long lastErrorTime) {
        this.lastErrorTime = lastErrorTime;
    }

    public long getLastErrorTime() {
        return lastErrorTime;
    }

    public void setReconnectTime(long reconnectTime) {
        this.reconnectTime = reconnectTime;
    }

    public long getReconnectTime() {
        return reconnectTime;
    }

    public volatile boolean running = true;
    /** Hard decoding in use (PlaySdkManager.setHardDecodeFlag). */
    public volatile boolean hardDecode = true;
    public boolean flagEnabled, restarting, hardDecodeRetry, retryEnabled = true, reconnectable = true;
    public volatile boolean disconnected, seeking, released, orientationLocked;
    public boolean touchEnabled = true;
    /** Control mode sent with the socket auth: 0 = full control. */
    public int controlMode = 0;
    public StateHolder stateHolder = new StateHolder();
    public Status status = new Status();
    public ErrorInfo errorInfo = new ErrorInfo();
    public ChannelInfo channelInfo = new ChannelInfo();

    /** Play phase (0 none, 1 paused, 2 playing), mode, lifecycle and state value set by the SDK manager. */
    public static class StateHolder {
        public volatile int phase, mode, stateValue, lifecycle;

        public void setPhase(int phase) { this.phase = phase; }

        public int getPhase() { return phase; }

        public void setMode(int mode) { this.mode = mode; }

        public void setStateValue(int stateValue) { this.stateValue = stateValue; }

        public void setLifecycle(int lifecycle) { this.lifecycle = lifecycle; }

        public void reset() {
            phase = 0;
            mode = 0;
            stateValue = 0;
            lifecycle = 0;
        }
    }

    /** Connection state (1 reconnecting, 2 reconnected) and reconnect state. */
    public static class Status {
        public volatile int state, reconnectState;

        public void setState(int state) { this.state = state; }

        public int getState() { return state; }

        public int getReconnectState() { return reconnectState; }
    }

    public class ErrorInfo {
        public int getCode() { return errorCode; }
    }

    /** Transport of the stream: 0 tcp. */
    public static class ChannelInfo {
        public int type;

        public int getType() { return type; }
    }

    public StateHolder getStateHolder() { return stateHolder; }

    public Status getStatus() { return status; }

    public ErrorInfo getErrorInfo() { return errorInfo; }

    public ChannelInfo getChannelInfo() { return channelInfo; }

    public int getControlMode() { return controlMode; }

    public boolean isConnected() { return !errorFlag && !disconnected; }

    public boolean isControllable() { return touchEnabled && controlMode == 0; }

    public boolean isTouchEnabled() { return touchEnabled; }

    public boolean isFinished() { return errorFlag || released; }

    public boolean isReleased() { return released; }

    public boolean isSeeking() { return seeking; }

    public boolean isHardDecode() { return hardDecode; }

    public boolean isOrientationLocked() { return orientationLocked; }

    public boolean isReconnectable() { return reconnectable; }

    public boolean needsHardDecodeRestart() { return hardDecodeRetry; }

    public void setDisconnected(boolean disconnected) { this.disconnected = disconnected; }

    public void setRunning(boolean running) { this.running = running; }

    public void setHardDecode(boolean hardDecode) { this.hardDecode = hardDecode; }

    public void setFlagEnabled(boolean flagEnabled) { this.flagEnabled = flagEnabled; }

    public void setRestarting(boolean restarting) { this.restarting = restarting; }

    public void setHardDecodeRetry(boolean hardDecodeRetry) { this.hardDecodeRetry = hardDecodeRetry; }

    public void setRetryEnabled(boolean retryEnabled) { this.retryEnabled = retryEnabled; }
}

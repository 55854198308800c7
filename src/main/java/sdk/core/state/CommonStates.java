package sdk.core.state;

/** Play state shared by the SDK manager, the data source and the players. */
public class CommonStates {
    public volatile boolean playing = false;
    /** -1 = no error. */
    public volatile int errorCode = -1;
    public long lastErrorTime = -1;
    /** When the current reconnect started, -1 when none is running. */
    public long reconnectTime = -1;

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isStopped() {
        return !playing;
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
}

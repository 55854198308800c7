/*
 * Holds one session's state as public mutable fields: flags for enabling, running, pausing and
 * muting, reconnect and decode options, retry and error bookkeeping, and a StatusInfo. Only the
 * error fields carry logic: setErrCode stamps errTime and raises errorFlag, and isError reads
 * errorFlag back. errorFlag and closed are volatile, so a write on one thread is seen by readers
 * on another.
 */
package f.d.a.state;

import android.util.Log;

public class CommonStates {

    public boolean enabled = true;
    public boolean active = true;
    public boolean stopped = false;
    public boolean failed = false;
    public volatile boolean closed = false;
    public volatile boolean errorFlag = false;
    public int errCode = -1;
    public long errTime = -1;
    public long startTime = -1;
    public StatusInfo statusInfo = new StatusInfo();
    public int retries = 0;
    // 是否正在运行
    public boolean running = true;
    public boolean paused = false;
    public boolean muted = false;
    public boolean hasReconnect, needRestartHardDecode, reconnectable = true, touchEnabled = true;
    public long timeoutErrIpdateTime = -1, reConnecttingTime = -1;
    public boolean evaData, evaDataInstant, controlEvent, checkYuvCut, notScreenRotation;
    public boolean decodeDisabled, lockOrientation, useDecoderOutputSize;
    public int onlineType;

    /**
     * Passing -1 changes only errCode, so errTime and errorFlag keep their earlier values and
     * isError stays true. Any other code is logged and stamped with the current wall-clock time.
     */
    public void setErrCode(int errCode) {
        if (errCode != -1) {
            Log.d("CommonStates", "setErrCode errCode：" + errCode);
            this.errCode = errCode;
            this.errTime = System.currentTimeMillis();
            this.errorFlag = true;
        }
        this.errCode = errCode;
    }

    public StatusInfo getStatusInfo() {
        return statusInfo;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isError() {
        return errorFlag;
    }
}

package com.eldetix.app.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/** One cloud phone instance of the user. */
public class CloudAuthInfo implements Serializable {
    public long id;
    public String padCode;
    public String name;
    public long remainingTime;
    public String remainingTimeText;
    public int status;
    /** True while the phone is idle, false while a reboot or reset runs; a refresh of the list waits for it. */
    public boolean idle = true;
    public transient Bitmap screenshot;
    public String idcCode;
    public String idcArea;
    public String instanceCode;
    public String grade;
    public int gradeId;
    public String deviceName;
    public long remainTime;
    public String remainTimeStr;
    public String authUserName;
    public long userAuthId;
    public long userId;
    public String expireTime;
    public String authCode;
    /** "WATCH" or "CONTROL". */
    public String control;
    public int deviceType;
    /** Which play SDK opens it: 1 nortetec (ControlYunActivity), 3 com.smart (ControlAiLaYunActivity). */
    public int sdkType;
    /** The second line shown under the name in lists. */
    public String summary;
    public long amount;
    public boolean selected;

    /** Fills the list fields from a parsed device-list entry. */
    public void refreshDerived() {
        padCode = instanceCode;
        name = deviceName;
        remainingTime = remainTime;
        remainingTimeText = remainTimeStr;
        summary = remainingTimeText;
    }
}

package com.appkit.core.model;

/** The server's answer to the version check. */
public class UpdateInfo {
    public String appName;
    public String apkName;
    public String appVersion;
    public boolean updateForce;
    /** Size of the APK in bytes. */
    public int appSize;
    public String upgradeInfo;
    public String remark;
    public String updateTime;
    /** Where the APK is downloaded from. */
    public String url;
}

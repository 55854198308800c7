package com.eldetix.app.user;

import android.graphics.drawable.Drawable;

/** One queued upload to the cloud drive: type 1 app, 2 file, 3 picture. */
public class UploadTask {
    public int type;
    public String fileName;
    public String packageName;
    public String versionName;
    public int versionCode;
    public Drawable icon;
    public String iconName;
    public String filePath;
    public String fileSize;
    public String fileUrl;
    public String fileLogo;
    public int progress;
    public String speed = "0.00";
}

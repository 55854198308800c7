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
    /** False while a reboot or reset runs; a refresh of the list waits for it. */
    public boolean rebooting = true;
    public transient Bitmap screenshot;
}

/*
 * Plain holder for one app's label, path, name, version name and code, summary, package name and
 * icon, with a selected flag that starts false.
 */
package com.eldetix.app.model;

import android.graphics.drawable.Drawable;

/**
 * App应用数据类
 */
public class AppInfo {
    public String label;
    public String path;
    public String name;
    public String versionName;
    public String summary;
    public int versionCode;
    public String packageName;
    public Drawable icon;
    public boolean selected = false;
}

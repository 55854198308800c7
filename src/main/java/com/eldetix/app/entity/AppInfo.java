package com.eldetix.app.entity;

/** One of the user's apps, as the app view model holds it (status 1: usable). */
public class AppInfo {
    public int id;
    public String packageName;
    public String url;
    public String icon;
    public String name;
    public int status;
}

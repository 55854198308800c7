package com.eldetix.app.bean;

/** One of the user's apps offered as a link for a new app store entry. */
public class AppItem {
    public int id;
    public String packageName;
    public String url;
    public String icon;
    public String name;
    public int status;
}

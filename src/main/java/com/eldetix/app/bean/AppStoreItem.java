package com.eldetix.app.bean;

/** One entry of the app store list. */
public class AppStoreItem {
    public int id;
    public String fileName;
    public String fileUrl;
    public int status;
    public String remark;
    public String createTime;
}

/*
 * Describes one download by url, name, checksum, local path and length; finished starts false.
 */
package com.eldetix.app.model;

/**
 * 下载应用数据结构
 */
public class Download {
    public String url;
    public String name;
    public String md5;
    public String path;
    public long length;
    public boolean finished = false;
}

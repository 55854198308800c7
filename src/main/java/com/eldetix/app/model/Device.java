/*
 * Plain holder for one device's id, name, type, status and times; online and selected both start
 * false.
 */
package com.eldetix.app.model;

public class Device {
    public long id;
    public String name;
    public Boolean online = false;
    public String type;
    public int status;
    public long createTime;
    public long expireTime;
    public boolean selected = false;
}

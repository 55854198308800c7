/*
 * Plain holder for a record's id, name, url, remark and numeric state.
 */
package com.eldetix.app.model;

public class Record {
    public long id;
    public String name;
    public String url;
    public String remark;
    public int state;
}

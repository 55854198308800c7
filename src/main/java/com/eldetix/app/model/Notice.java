/*
 * Plain holder for one notice: id, time text, title, content, link, level and a read flag starting
 * false.
 */
package com.eldetix.app.model;

public class Notice {
    public long id;
    public String time;
    public String title;
    public String content;
    public String link;
    public int level;
    public boolean read = false;
}

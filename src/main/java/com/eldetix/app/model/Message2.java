/*
 * Holds a message's time, text, read flag and replies, and orders messages by time, oldest first.
 */
package com.eldetix.app.model;

import java.util.ArrayList;
import java.util.List;

public class Message2 implements Comparable {
    public long time;
    public String text;
    public boolean read = false;
    public List<CloudAuthInfo> replies = new ArrayList<>();

    @Override
    public int compareTo(Object o) {
        Message2 item = (Message2) o;
        return Long.compare(this.time, item.time);
    }
}

/*
 * Holds an order's id, title, time, payment and check flags, device groups and content, and sorts
 * orders by time ascending.
 */
package com.eldetix.app.model;

public class Order implements Comparable {
    public String id;
    public String title;
    public long time;
    public boolean checked = false;
    public Boolean paid = false;
    public DeviceGroups groups;
    public String content;

    @Override
    public int compareTo(Object o) {
        Order item = (Order) o;
        return Long.compare(this.time, item.time);
    }
}

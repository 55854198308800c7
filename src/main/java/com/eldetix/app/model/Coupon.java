/*
 * Plain holder for a coupon's id, name, description, code and expiry time, with used starting
 * false.
 */
package com.eldetix.app.model;

public class Coupon {
    public long id;
    public String name;
    public String description;
    public String code;
    public long expireTime;
    public Boolean used = false;
}

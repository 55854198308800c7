/*
 * Plain holder for a plan's code, detail, name, period and price.
 */
package com.eldetix.app.model;

public class Plan {
    public String code;
    public String detail;
    public String name;
    public String period;
    public long price;
}

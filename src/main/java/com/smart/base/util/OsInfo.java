/*
 * A single shared record of device facts for log uploads, serialised by hand into a JSON object
 * with five fields.
 */
package com.smart.base.util;

import android.os.Build;

/** The device part of a collected log record: one shared instance, network and operator set by the uploader. */
public class OsInfo {
    private static final OsInfo INSTANCE = new OsInfo();

    /**
     * The Build values are read once, when the shared instance is created as the class loads.
     */
    public String osVersion = Build.VERSION.RELEASE;
    public String brand = Build.BRAND;
    public String model = Build.MODEL;
    public String network;
    public String operator;

    public static OsInfo getInstance() {
        return INSTANCE;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String toJsonStr() {
        // Values are placed between quotes as they are, so a field that was never set appears as
        // "null" in the output.
        return "{" +
                "\"osVersion\":\"" + osVersion + '\"' +
                ",\"brand\":\"" + brand + '\"' +
                ",\"model\":\"" + model + '\"' +
                ",\"network\":\"" + network + '\"' +
                ",\"operator\":\"" + operator + '\"' +
                "}";
    }
}

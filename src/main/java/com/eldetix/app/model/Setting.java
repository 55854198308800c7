/*
 * Pairs a setting key with a position; the constructor always starts it disabled.
 */
package com.eldetix.app.model;

/**
 * 设置结构
 */
public class Setting {
    public String key;
    public int position;
    public Boolean enabled;

    public Setting(String key, int position) {
        this.key = key;
        this.position = position;
        this.enabled = false;
    }
}

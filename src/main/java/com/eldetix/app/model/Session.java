/*
 * Holds a session's id, name, size, region, host, token and tags; being Serializable, it can
 * travel in an Intent or Bundle.
 */
package com.eldetix.app.model;

import java.io.Serializable;

public class Session implements Serializable {
    public long id;
    public String name;
    public int width;
    public int height;
    public String region;
    public String host;
    public String token;
    public String[] tags;
}

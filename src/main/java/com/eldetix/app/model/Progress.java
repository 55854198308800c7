/*
 * Holds one progress report: a timestamp, a percentage and a message.
 */
package com.eldetix.app.model;

public class Progress {
    public long timestamp;
    public int percent;
    public String message;
}

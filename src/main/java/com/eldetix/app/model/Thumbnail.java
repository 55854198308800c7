/*
 * Holds a thumbnail's url, title, size and loaded bitmap.
 */
package com.eldetix.app.model;

import android.graphics.Bitmap;

public class Thumbnail {
    public String url;
    public String title;
    public int size;
    public Bitmap bitmap;
}

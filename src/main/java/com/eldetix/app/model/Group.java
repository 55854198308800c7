/*
 * A titled group of downloads whose item list starts empty rather than null, and which starts
 * collapsed.
 */
package com.eldetix.app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载应用数据分组结构
 */
public class Group {
    public String title;
    public List<Download> items = new ArrayList<>();
    public boolean expanded = false;
}

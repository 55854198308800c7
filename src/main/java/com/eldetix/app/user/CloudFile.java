package com.eldetix.app.user;

/** One file of the cloud drive; level 1 apk, 2 image, 3 other. Newest first. */
public class CloudFile implements Comparable<CloudFile> {
    public long id;
    public long parentId;
    public int type;
    public String title;
    public String link;
    public String md5;
    public String content;
    public String format;
    public String logo;
    public int level;
    public String time;

    @Override
    public int compareTo(CloudFile o) {
        return o.time.compareTo(time);
    }
}

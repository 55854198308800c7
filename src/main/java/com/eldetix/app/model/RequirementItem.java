package com.eldetix.app.model;

/** A script requirement users vote on. */
public class RequirementItem {
    public int id;
    public String title;
    public String image;
    public String url;
    public int voteNum;
    public int status;
    public String expireTime;
    public String voteVal;
}

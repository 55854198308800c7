/*
 * Plain holder for an account name and token, with a remember flag that starts false.
 */
package com.eldetix.app.model;

/**
 * 账号结构
 */
public class Account {
    public String name;
    public String token;
    public Boolean remember = false;
}

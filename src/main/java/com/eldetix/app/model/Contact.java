/*
 * Plain holder for a contact's name, phone number and email address.
 */
package com.eldetix.app.model;

public class Contact {
    public String name;
    public String phone;
    public String email;
}

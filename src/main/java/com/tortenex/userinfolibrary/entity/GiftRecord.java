/*
 * Plain mutable holder for three strings, grab_name, grab_desc and grab_key, each with a matching
 * getter and setter; every field stays null until set.
 */
package com.tortenex.userinfolibrary.entity;

public final class GiftRecord {

    private String grab_name;
    private String grab_desc;
    private String grab_key;

    public String getGrab_name() {
        return grab_name;
    }

    public void setGrab_name(String grab_name) {
        this.grab_name = grab_name;
    }

    public String getGrab_desc() {
        return grab_desc;
    }

    public void setGrab_desc(String grab_desc) {
        this.grab_desc = grab_desc;
    }

    public String getGrab_key() {
        return grab_key;
    }

    public void setGrab_key(String grab_key) {
        this.grab_key = grab_key;
    }
}

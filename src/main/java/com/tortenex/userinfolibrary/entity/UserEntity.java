/*
 * Mutable user record with plain getters and setters. clone() returns a shallow field copy, which
 * here is a full copy because every field is a String or an int. RemoteService edits such a copy
 * and stores it through App instead of changing the shared instance.
 */
package com.tortenex.userinfolibrary.entity;

public class UserEntity implements Cloneable {

    private String uid;
    private String username;
    private String cellphone;
    private String avatar;
    private String gender;
    private int coin;
    private String token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public UserEntity clone() {
        // Object.clone cannot throw here because the class implements Cloneable, so the catch only
        // turns the checked exception into an error.
        try {
            return (UserEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

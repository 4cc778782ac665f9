/*
 * Gson builds it from the full reply only when error is 1, and arr is mapped onto UserEntity.
 */
package com.tortenex.userinfolibrary.entity;

/**
 * 登录结果，arr 为登录的用户
 */
public class LoginEntity {

    private int error;
    private String msg;
    private UserEntity arr;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public UserEntity getArr() {
        return arr;
    }
}

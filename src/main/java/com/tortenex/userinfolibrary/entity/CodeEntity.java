/*
 * Gson fills it from the whole reply only after RemoteService sees error equal to 1.
 */
package com.tortenex.userinfolibrary.entity;

/**
 * 发送短信验证码的结果
 */
public class CodeEntity {

    private int error;
    private String msg;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }
}

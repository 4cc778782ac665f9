/*
 * Serializable result holder with a numeric error, a message and a nested data object, each
 * printed by toString. PlatformMoneyData is a non-static inner class, so each instance belongs to
 * an enclosing model; it keeps usercoin as a String.
 */
package com.tortenex.userinfolibrary.entity;

import java.io.Serializable;

public class PlatformMoneyModel implements Serializable {

    private static final long serialVersionUID = 6473049984480564673L;
    public int error;
    public String msg;
    public PlatformMoneyData data;

    public class PlatformMoneyData {

        public boolean iscoinpay;
        public String usercoin;


        @Override
        public String toString() {
            return "PlatformMoneyData [iscoinpay=" + iscoinpay + ", usercoin=" + usercoin + "]";
        }

    }

    @Override
    public String toString() {
        return "PlatformMoneyModel [error=" + error + ", msg=" + msg + ", data=" + data + "]";
    }

}

/*
 * Read-only list reply holding error, msg and coupon entries. There are no setters, so values
 * arrive only through reflective filling.
 */
package com.tortenex.model;

import java.util.List;

/**
 * 代金券列表
 */
public class CouponList {

    private int error;
    private String msg;
    private List<DataBean> data;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One coupon. Every field, price and deadline included, is kept as the received text, so
     * callers must parse any number themselves.
     */
    public static class DataBean {
        private String id;
        private String name;
        private String price;
        private String des;
        private String deadline;
        /**
         * "3" 可用
         */
        private String status;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getDes() {
            return des;
        }

        public String getDeadline() {
            return deadline;
        }

        public String getStatus() {
            return status;
        }
    }

}

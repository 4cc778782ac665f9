/*
 * Read-only reply holding error and the single coupon earned, with its price kept as text plus its
 * name.
 */
package com.tortenex.model;

/**
 * 支付后获得的返利券
 */
public class IsCouponBean {

    private int error;
    private DataBean data;

    public int getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String price;
        private String name;

        public String getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }
    }

}

/*
 * Read-only reply holding error, msg and the recharge tiers. data also carries the firstchong flag
 * beside the tier list.
 */
package com.tortenex.model;

import java.util.List;

/**
 * 充值档位
 */
public class MoneyBean {

    private int error;
    private String msg;
    private DataBean data;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean firstchong;
        private List<ArrBean> arr;

        public boolean isFirstchong() {
            return firstchong;
        }

        public List<ArrBean> getArr() {
            return arr;
        }
    }

    /**
     * One tier. money and paymoney are doubles, so amounts may carry fractions.
     */
    public static class ArrBean {
        private double money;
        private double paymoney;

        public double getMoney() {
            return money;
        }

        public double getPaymoney() {
            return paymoney;
        }
    }

}

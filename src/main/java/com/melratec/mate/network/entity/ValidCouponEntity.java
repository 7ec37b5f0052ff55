/*
 * Coupon list response holder: the status pair, a total and one DataBean per coupon with its
 * prices, validity, description and an int status.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class ValidCouponEntity {

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean {
        public String validday;
        public String name;
        /**
         * useprice is a double and price is an int, so arithmetic that mixes them widens price to
         * double.
         */
        public double useprice;
        public int price;
        public String couponid;
        public String desc;
        public int status;
    }
}

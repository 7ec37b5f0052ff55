/*
 * Holds a computed price inside data. It gives counts, goods price, exprice, total price and a
 * coupon with its own business code, message and couponPrice. It also gives the amount to pay and
 * an isExpr flag.
 */
package com.melratec.mate.network.entity;

public class GoodPriceEntity {

    /**
     * reCode :
     * reMsg :
     * data : {"busCode":"10001","busMsg":"价格计算成功","goodsNum":0,"goodsPrice":0,"printNum":0,"exprice":0,"totalPrice":0,"coupon":{"busCode":"10001","busMsg":"价格计算成功","couponPrice":0},"payPrice":0,"isExpr":false}
     */

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        /**
         * busCode : 10001
         * busMsg : 价格计算成功
         * goodsNum : 0
         * goodsPrice : 0
         * printNum : 0
         * exprice : 0
         * totalPrice : 0
         * coupon : {"busCode":"10001","busMsg":"价格计算成功","couponPrice":0}
         * payPrice : 0
         * isExpr : false
         */

        public String busCode;
        public String busMsg;
        /**
         * All counts and prices are ints, 0 in the sample. This class does no arithmetic, so
         * totalPrice and payPrice hold whatever the server computed.
         */
        public int goodsNum;
        public int goodsPrice;
        public int printNum;
        public int exprice;
        public int totalPrice;
        public CouponBean coupon;
        public int payPrice;
        public boolean isExpr;

        public static class CouponBean {
            /**
             * busCode : 10001
             * busMsg : 价格计算成功
             * couponPrice : 0
             */

            public String busCode;
            public String busMsg;
            public int couponPrice;
        }
    }
}

/*
 * Holds a prepay reply for a font purchase: a business code and message plus the values param,
 * partner, timestamp, nonce, sign, prepay, app and pkg.
 */
package com.melratec.mate.network.entity;

public class FontWeiXinPayEntity {

    /**
     * reCode : 1
     * reMsg : 请求预支付成功
     * data : {"param":"","busCode":"10001","busMsg":"请求预支付成功","partner":"","timestamp":"","nonce":"","sign":"","prepay":"","app":"","pkg":"Sign=WXPay"}
     */

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        /**
         * param :
         * busCode : 10001
         * busMsg : 请求预支付成功
         * partner :
         * timestamp :
         * nonce :
         * sign :
         * prepay :
         * app :
         * pkg : Sign=WXPay
         */

        public String param;
        public String busCode;
        public String busMsg;
        public String partner;
        /**
         * Every value, the timestamp included, is kept as a string, so no numeric conversion
         * happens in this class.
         */
        public String timestamp;
        public String nonce;
        public String sign;
        public String prepay;
        public String app;
        public String pkg;
    }
}

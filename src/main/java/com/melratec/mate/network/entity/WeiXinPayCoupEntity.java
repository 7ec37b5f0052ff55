/*
 * Payment order response holder: the status pair plus one DataBean with the signed order fields
 * and a busCode and busMsg pair, all held as strings.
 */
package com.melratec.mate.network.entity;

public class WeiXinPayCoupEntity {
    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String timestamp;
        public String sign;
        public String busCode;
        public String param;
        public String partner;
        public String prepay;
        public String nonce;
        public String pkg;
        public String app;
        public String busMsg;
    }
}

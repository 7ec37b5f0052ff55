/*
 * Payment order response holder: the status pair plus one DataBean with its own code and msg and
 * the signed order fields, all held as strings.
 */
package com.melratec.mate.network.entity;

public class WeiXinPayEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String code;
        public String msg;
        public String app;
        public String partner;
        public String prepay;
        public String pkg;
        public String nonce;
        public String timestamp;
        public String sign;
    }
}

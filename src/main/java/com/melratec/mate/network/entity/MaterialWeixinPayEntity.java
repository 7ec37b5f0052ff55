/*
 * Holds a result code, a message and a DataBean of ten public strings, with timestamp and sign
 * kept as text and no parsing or checks.
 */
package com.melratec.mate.network.entity;

public class MaterialWeixinPayEntity {

    @SuppressWarnings("unused")
    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String busCode;
        public String busMsg;
        public String param;
        public String partner;
        public String prepay;
        public String app;
        public String pkg;
        public String nonce;
        public String timestamp;
        public String sign;
    }
}

package com.melratec.mate.network.entity;

/**
 * Reply to binding the Alipay account for withdrawals; busCode "0" inside data means bound.
 */
public class BindingAlipayEntity {
    private String reCode;
    private String reMsg;
    private DataBean data;

    public String getReCode() {
        return reCode;
    }

    public String getReMsg() {
        return reMsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String busCode;
        private String busMsg;

        public String getBusCode() {
            return busCode;
        }

        public String getBusMsg() {
            return busMsg;
        }
    }
}

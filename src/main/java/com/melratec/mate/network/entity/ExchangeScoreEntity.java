/*
 * A points exchange is checked in two layers: reCode and reMsg describe the call, and busCode and
 * busMsg under data describe the exchange.
 */
package com.melratec.mate.network.entity;

/**
 * Reply to exchanging points for a material; busCode "0" inside data means exchanged.
 */
public class ExchangeScoreEntity {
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
        /**
         * Text, so compare it as "0".equals(busCode).
         */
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

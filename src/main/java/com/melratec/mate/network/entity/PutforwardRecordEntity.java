/*
 * Gson maps the withdrawal history: reCode and reMsg describe the call, and data holds a business
 * code, its message and cashList, with one CashListBean per withdrawal.
 */
package com.melratec.mate.network.entity;

import java.util.List;

/**
 * The artist's withdrawal records. amount is in fen; date is "yyyy-MM-dd...".
 */
public class PutforwardRecordEntity {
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
        private List<CashListBean> cashList;

        public String getBusCode() {
            return busCode;
        }

        public String getBusMsg() {
            return busMsg;
        }

        public List<CashListBean> getCashList() {
            return cashList;
        }

        public static class CashListBean {
            /**
             * All four fields are strings, so amount must be parsed and divided by 100; "1500" is
             * 15.00 yuan.
             */
            private String amount;
            /**
             * Only the leading yyyy-MM-dd part is fixed; substring(0, 10) yields it, but throws on
             * a shorter string.
             */
            private String date;
            private String desc;
            private String status;

            public String getAmount() {
                return amount;
            }

            public String getDate() {
                return date;
            }

            public String getDesc() {
                return desc;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}

/*
 * Gson fills this reply about the artist income account: the business code, its message and the
 * account all sit under data.
 */
package com.melratec.mate.network.entity;

/**
 * The artist's income account. Amounts are in fen, as NumberUtils.getPrice expects.
 */
public class ArtistAccountEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Gson sets these private fields by reflection, so none of them has a setter.
         */
        private String busCode;
        private String busMsg;
        private AccountBean account;

        public String getBusCode() {
            return busCode;
        }

        public String getBusMsg() {
            return busMsg;
        }

        public AccountBean getAccount() {
            return account;
        }

        public static class AccountBean {
            /**
             * Both balance and income are ints in fen, so a balance of 1234 stands for 12.34 yuan
             * once divided by 100.
             */
            private int balance;
            private int income;
            private String account;
            private boolean limit;

            public int getBalance() {
                return balance;
            }

            public int getIncome() {
                return income;
            }

            public String getAccount() {
                return account;
            }

            public boolean isLimit() {
                return limit;
            }
        }
    }
}

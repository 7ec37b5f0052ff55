/*
 * Gson maps the unread message count, which sits under data next to reCode.
 */
package com.melratec.mate.network.entity;

/**
 * Unread message count of the user.
 */
public class MessNumEntity {
    private String reCode;
    private DataBean data;

    public String getReCode() {
        return reCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int, so it stays 0 when the reply leaves it out.
         */
        private int messNum;

        public int getMessNum() {
            return messNum;
        }
    }
}

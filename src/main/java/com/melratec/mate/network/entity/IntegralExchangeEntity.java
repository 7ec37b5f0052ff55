/*
 * Holds reCode, reMsg and one DataBean rather than a list; its price and score are primitives and
 * read as 0 when never assigned.
 */
package com.melratec.mate.network.entity;

public class IntegralExchangeEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public int price;
        public String name;
        public String desc;
        public String couponid;
        public String msg;

        public String validday;
        public int score;
    }
}

/*
 * Holds a total, reCode, reMsg and a list of DataBean records, each adding an int status and a
 * validday string to price, name, desc and couponid.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class IntegralExchangeRecordEntity {

    public int total;
    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean {

        public int price;
        public String name;
        public String desc;
        public String couponid;
        public int status;
        public String validday;
    }
}

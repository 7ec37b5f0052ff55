/*
 * Response model listing coupons in which price and useprice are doubles, while validday and
 * status arrive as strings.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class CouponsEntity {

    public String reMsg;
    public String reCode;
    public int total;
    public List<DataBean> data;

    public static class DataBean {
        public String couponid;
        public String name;
        public String desc;
        public double price;
        public double useprice;
        public String validday;
        public String status;
    }
}

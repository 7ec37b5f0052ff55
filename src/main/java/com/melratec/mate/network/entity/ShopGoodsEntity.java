/*
 * Serializable reply with an int total and a list of DataBean goods.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class ShopGoodsEntity implements Serializable {


    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean implements Serializable{

        public String desc;
        public String h5;
        public String name;
        public String cate;
        public String img;
        public String goodid;
        public int fullScreen;
        /**
         * price is a String here, unlike the int prices in the other shop replies, and fullScreen
         * is an int rather than a boolean.
         */
        public String price;
        public String tips;
        public int sales;
    }
}

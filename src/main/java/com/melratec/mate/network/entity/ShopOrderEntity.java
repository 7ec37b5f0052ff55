/*
 * Reply with an int total and a list of DataBean orders, each with a double price.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class ShopOrderEntity {

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean {

        public String img;
        public String orderid;
        public double price;
        public int printnum;
        public String name;
        public int goodnum;
        public String goodid;

        /**
         * The parameter order (orderid, goodid, name, img, printnum, goodnum, price) differs from
         * the field order. printnum and goodnum are both ints, so swapping them compiles without
         * error.
         */
        public DataBean(String orderid, String goodid, String name, String img, int printnum, int goodnum, double price) {
            this.orderid = orderid;
            this.goodid = goodid;
            this.name = name;
            this.img = img;
            this.printnum = printnum;
            this.goodnum = goodnum;
            this.price = price;
        }
    }
}

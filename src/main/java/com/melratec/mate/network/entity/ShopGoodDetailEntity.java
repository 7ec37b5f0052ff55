/*
 * Reply holder for one goods item: a DataBean with text fields, an int price and a pricelist of
 * PricelistBean pairs.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class ShopGoodDetailEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String img;
        public String packtype;
        public String goodid;
        public int price;
        public String name;
        public String desc;
        public String bindtype;
        public String pricetype;
        public String otherimg;
        /**
         * The list is null until filled, so callers must check it before iterating.
         */
        public List<PricelistBean> pricelist;

        /**
         * Each entry pairs an int pagenum with an int price.
         */
        public static class PricelistBean {
            public int pagenum;
            public int price;
        }
    }
}

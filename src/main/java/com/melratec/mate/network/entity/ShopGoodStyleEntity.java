/*
 * Serializable reply holding a list of DataBean styles. Each style has an int price and a
 * pricelist that pairs page counts with totals.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class ShopGoodStyleEntity implements Serializable{

    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean implements Serializable{

        public String img;
        public String packtype;
        public String goodid;
        public int price;
        public String name;
        public String desc;
        public String pricetype;
        public String bindtype;
        public List<PricelistBean> pricelist;
        public static class PricelistBean implements Serializable{
            /**
             * pagenum页数、price页数对应的总价
             */
            public int pagenum;
            /**
             * Nothing here sorts the list or keeps pagenum unique, so finding the total for a page
             * count means scanning the entries.
             */
            public int price;
        }
    }
}

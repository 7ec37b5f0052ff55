/*
 * Serializable response model whose data object describes one entry, with int prices, coupon and
 * expire values, and an unfree list of per-city int prices.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class AddShopBagEntity implements Serializable {

    public DataBean data;
    public String reMsg;
    public String reCode;
    public int total;

    /**
     * DataBean is a non-static inner class, so each instance references its enclosing
     * AddShopBagEntity. Java serialization then also writes that outer object, which must itself
     * be Serializable.
     */
    public class DataBean implements Serializable {
        public String carid;
        public String pagename;
        public String name;
        public String pageid;
        public int goodprice;
        public int minprice;
        public String pricetype;
        public String packflag;
        public int coupon;
        public int expire;
        /**
         * Each UnfreeBean pairs a city string with an int exprice; UnfreeBean is likewise an inner
         * class of DataBean.
         */
        public List<UnfreeBean> unfree;
        public String goodid;

        public class UnfreeBean implements Serializable {
            public String city;
            public int exprice;
        }
    }
}

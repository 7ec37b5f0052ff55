/*
 * Holds a goods item's pricing detail: an id, price type, minimum and maximum counts and a list of
 * price rows. Each row has a page count, a minimum, a price and a page code.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class GoodsDetailEntity {

    /**
     * reCode :
     * reMsg :
     * data : {"goodid":"printpage","pricetype":"pageprice","minnum":1,"maxnum":10,"pricelist":[{"pagenum":20,"minnum":0,"price":10,"pagecode":"A5w"}]}
     */

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        /**
         * goodid : printpage
         * pricetype : pageprice
         * minnum : 1
         * maxnum : 10
         * pricelist : [{"pagenum":20,"minnum":0,"price":10,"pagecode":"A5w"}]
         */

        public String goodid;
        public String pricetype;
        public int minnum;
        public int maxnum;
        public List<PriceListBean> pricelist;

        /**
         * A sample row reads pagenum 20, minnum 0, price 10, pagecode A5w. The class only stores
         * such rows and picks no row itself.
         */
        public static class PriceListBean {
            /**
             * pagenum : 20
             * minnum : 0
             * price : 10
             * pagecode : A5w
             */

            public int pagenum;
            public int minnum;
            public int price;
            public String pagecode;

        }
    }
}

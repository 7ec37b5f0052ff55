/*
 * Wraps one order record in DataBean under a result code and message. Price fields such as
 * payprice, goodprice, exprice and couponprice are ints, while addtime and paytime are strings. No
 * field is computed from another, so payprice is never checked against the other prices.
 */
package com.melratec.mate.network.entity;

 public class OrderDetailEntity {
    
    public String reCode;
    public String reMsg;
    public DataBean data;
    
    public static class DataBean {
        
        public int payprice;
        public String orderid;
        public int goodprice;
        public String status;
        public String phonenum;
        public String name;
        public int goodnum;
        public boolean isexpr;
        public int exprice;
        public String covername;
        public String coverimg;
        public String pagename;
        public String address;
        public String area;
        public String addtime;
        public boolean isrefund;
        public String userid;
        public String paytime;
        public String username;
        public String exprcode;
        public int printnum;
        public String goodid;
        public int couponprice;
    }
}

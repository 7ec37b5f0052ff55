/*
 * Holds a result code, a message, a total and a list of order records, and both levels implement
 * Serializable.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class OrderListEntity implements Serializable {
    
    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;
    
    public static class DataBean implements Serializable {
        
        public String coverid;
        public String name;
        public String coverimg;
        public String goodid;
        public String pagename;
        public int payprice;
        public String pageid;
        public String userid;
        /**
         * Reuses the DiaryBean type nested in ShopCarEntity.DataBean, so any change to that type
         * changes the shape of this field too.
         */
        public List<ShopCarEntity.DataBean.DiaryBean> diarylist;
        public String orderid;
        public int goodprice;
        public int printnum;
        public int goodnum;
        public int exprice;
        public boolean isexpr;
        public String status;
    }
}

/*
 * Serializable cart reply holding a list of DataBean items. Each item has goods fields, int
 * prices, two boolean flags, an unfree list typed from AddShopBagEntity and a diarylist of
 * DiaryBean entries. DiaryBean is also used by ShopCarDiaryListEntity, so a change to it affects
 * both replies.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class ShopCarEntity implements Serializable{

    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean implements Serializable{
        public String carid;
        public String userid;
        public String goodid;
        public int goodnum;
        public String name;
        public String packflag;
        public int minprice;
        public String coverimg;
        public String subname;
        public String pagename;
        public String covername;
        public int printnum;
        public String coverid;
        public String pageid;
        /**
         * price and minprice are ints, so fractional amounts cannot be held here.
         */
        public int price;
        public int expire;
        public int coupon;
        public boolean isexpr;
        /**
         * A mutable flag that defaults to false, kept next to isexpr.
         */
        public boolean isSelected;

        /**
         * Typed with AddShopBagEntity's nested bean, so serializing an item also requires that
         * bean to be serializable.
         */
        public List<AddShopBagEntity.DataBean.UnfreeBean> unfree;
        public List<DiaryBean> diarylist;

        public static class DiaryBean implements Serializable{
            public String diaryid;
            public String diaryimg;
            public int diarywidth;
            public int diaryheight;

            /**
             * The only constructor takes all four fields, so DiaryBean has no no-argument
             * constructor.
             */
            public DiaryBean(String diaryid, String diaryimg,int diarywidth,int diaryheight){
                this.diaryid = diaryid;
                this.diaryimg = diaryimg;
                this.diarywidth = diarywidth;
                this.diaryheight = diaryheight;
            }
        }
    }
}

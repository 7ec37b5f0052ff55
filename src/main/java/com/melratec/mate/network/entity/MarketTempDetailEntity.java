/*
 * Plain data holder with a top-level result code and message plus one nested DataBeanX record.
 * DataBeanX and its two element types implement Serializable but the outer class does not, so only
 * the nested record can go through Java serialization. All fields are public and mutable with no
 * validation, so unset strings and lists stay null, ints read 0 and booleans false.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class MarketTempDetailEntity {
    
    public String reCode;
    public String reMsg;
    public DataBeanX data;
    
    public static class DataBeanX implements Serializable {
        public boolean art;
        public String download;
        public String header;
        public String userId;
        public String isNew;
        public String size;
        public int sales;
        public String tempId;
        public String intro;
        public String sign;
        public String name;
        public String nick;
        public String fontName;
        public String imageSign;
        public String unlockType;
        public String status;
        public String isCompre;
        public int price;
        public int score;
        /**
         * Both lists are null until assigned, so callers must check before iterating.
         */
        public List<FontListBean> fontList;
        public List<HonorBean> honorList;
        
        public static class FontListBean implements Serializable {
            public String fid;
            public String name;
            public String rimg;
            public String img;
            public String desc;
            public boolean isDownloading;
            public int price;
            public boolean isbuy;
            public String comp;
            public String fmd5;
        }
        
        public static class HonorBean implements Serializable {
            public String horid;
            public String img;
            public String name;
        }
    }
}

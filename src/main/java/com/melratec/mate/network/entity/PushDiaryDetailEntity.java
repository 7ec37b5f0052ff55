/*
 * Holds a result code, a message, a total and a Serializable DataBean list, while the outer class
 * is not Serializable.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class PushDiaryDetailEntity {
    
    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;
    
    public static class DataBean implements Serializable {
        
        public String addTime;
        public String diaryId;
        public String userImage;
        public String userId;
        public String userName;
        public String renderimg;
        public int zan;
        public String title;
        public String datas;
        public int page_width;
        public int page_height;
        public int download;
        /**
         * renderimgList is one string, not a list, and datas is also a single string; totalHeight
         * is a float that reads 0 when unset.
         */
        public String renderimgList;
        public float totalHeight;
    }
}

/*
 * Holds a result code, a message, a total and a DataBean list of public fields. iszan is a
 * boolean, download, zan and the page sizes are ints that read 0 when unset, and isPublish and
 * isPublic remain strings.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class MyZanListEntity {
    
    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;
    
    public static class DataBean {
        
        public String userName;
        public String renderimg;
        public String isPublish;
        public String diaryId;
        public String showDate;
        public int zan;
        public String title;
        public String tag;
        public String userImage;
        public String isPublic;
        public String userId;
        public boolean iszan;
        public int page_width;
        public int page_height;
        public int download;
    }
}

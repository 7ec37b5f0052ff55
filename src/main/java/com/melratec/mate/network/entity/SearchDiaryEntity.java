/*
 * Reply holder pairing an int total with a list of DataBean diary records.
 */
package com.melratec.mate.network.entity;

import java.util.List;

/**
 * 日记搜索接口
 */
public class SearchDiaryEntity {

    public String reCode;
    public String reMsg;
    /**
     * Stored separately, and nothing here keeps it equal to data.size(), so the two can differ.
     */
    public int total;
    public List<DataBean> data;

    public static class DataBean {
        public String diaryid;
        public String renderimg;
        public int praisenum;
        public String userid;
        public String username;
        public String userimg;
        public String title;
        public String cate;
        public int pagewidth;
        public int pageheight;
        public boolean ispraise;
    }
}

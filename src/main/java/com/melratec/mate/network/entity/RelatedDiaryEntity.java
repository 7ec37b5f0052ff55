/*
 * Reply holder whose data is a list of DataBean diary records, each with counts, flags and a list
 * of nested UserHor pairs.
 */
package com.melratec.mate.network.entity;

import java.util.List;

/**
 * 相关日记
 */
public class RelatedDiaryEntity {

    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean {

        public String diaryid;
        public String renderimg;
        public int praisenum;
        public int downnum;
        public boolean ispraise;
        public String userid;
        public String username;
        public String userimg;
        public String title;
        public String addtime;
        public String cate;
        /**
         * totalheight is a String, while pagewidth and pageheight are ints.
         */
        public String totalheight;
        public int pagewidth;
        public int pageheight;
        /**
         * Each UserHor is just a horid and img string pair. The list is null until filled.
         */
        public List<UserHor> honorList;

        public static class UserHor {
            public String horid;
            public String img;
        }
    }
}

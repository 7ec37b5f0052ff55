/*
 * Holds reCode, reMsg and one DataBean that describes a jump target through showtype, webtype,
 * html and related strings, plus a list of DiarylistBean entries.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class JumpDetailEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public String showtype;
        public String html;
        public String title;
        public String pic;
        public int isfinish;
        public String diaryid;
        public String id;
        public String sub;
        public String comtype;

        //h5
        public String webtype;

        public String shareUrl;
        public String h5Type;

        public List<DiarylistBean> diarylist;

        public static class DiarylistBean {

            public String addtime;
            public String userimg;
            public int downnum;
            public String diaryid;
            public String cate;
            public String title;
            public String userid;
            public String username;
            public boolean ispraise;
            public int praisenum;
            public String renderimg;
            public int pagewidth;
            public int pageheight;
            /**
             * totalheight is a String while pagewidth and pageheight are ints, so arithmetic on it
             * needs parsing, which fails on null or non-numeric text.
             */
            public String totalheight;

            public int isfinish;
        }
    }
}

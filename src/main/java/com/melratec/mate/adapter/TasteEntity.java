/*
 * Plain data model for a taste-list response. The top level carries reCode, reMsg and a total, and
 * data carries a business code and message plus a list of tastes. Each taste has its diary count,
 * intro, id, title and its diaries, each with page size, image, author and praise fields. The
 * fields are public and hold no logic, and ispraise is the only one given an explicit default of
 * false.
 */
package com.melratec.mate.adapter;

import java.util.List;

public class TasteEntity {

    public DataBean data;
    public String reCode;
    public String reMsg;
    public int total;

    public static class DataBean {

        public String busCode;
        public String busMsg;
        public List<TasteListBean> tasteList;

        public static class TasteListBean {

            public int dNum;
            public String sintro;
            public String tid;
            public String title;
            public List<DiaryListBean> diaryList;

            public static class DiaryListBean {

                public long addtime;
                public String cate;
                public String diaryid;
                public int downnum;
                public boolean ispraise = false;
                public int pageheight;
                public int pagewidth;
                public int praisenum;
                public String renderimg;
                public String title;
                public double totalheight;
                public String userid;
                public String userimg;
                public String username;

            }
        }
    }
}

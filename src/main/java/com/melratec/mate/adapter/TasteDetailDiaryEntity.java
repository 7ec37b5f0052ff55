/*
 * Holds a diary list response as public fields with no behaviour: reCode and reMsg wrap a
 * DataBean, whose busCode and busMsg come with diaryList. Each DiaryBean carries the author's id,
 * name, avatar and vip flag, the rendered image, praise state and counts, download count, add
 * time, category, page size and total height, plus a dynamicEffect and the author's honorList.
 */
package com.melratec.mate.adapter;

import java.util.List;

/**
 * 日记实体
 */

public class TasteDetailDiaryEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String busCode;
        public String busMsg;
        public List<DiaryBean> diaryList;

        public static class DiaryBean {
            public String title;
            public String userimg;
            public boolean vip;
            public String userid;
            public String username;
            public String renderimg;
            public boolean ispraise;
            public int praisenum;
            public int downnum;
            public long addtime;
            public String cate;
            public String diaryid;
            public int pageheight;
            public int pagewidth;
            public double totalheight;
            public Effect dynamicEffect;
            public List<UserHor> honorList;

            /**
             * Groups the settings of a diary's dynamicEffect, from its code, name and background
             * image to its element, float type, spin flag, speed and tips.
             */
            public static class Effect {
                public String effectCode;
                public String bgImg;
                public String effectName;
                public String element;
                public String floatType;
                public int isSpin;
                public String speed;
                public String tips;
            }

            /**
             * One honor entry with its image and id.
             */
            public static class UserHor {
                public String img;
                public String horid;
            }
        }
    }
}

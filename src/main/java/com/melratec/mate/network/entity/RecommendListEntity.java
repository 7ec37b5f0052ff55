/*
 * Gson maps the square's recommended list into public fields: reCode, and under data recomList,
 * with one RecomListBean per card holding its picture and size, display and jump details, author,
 * honors, like state and effect.
 */
package com.melratec.mate.network.entity;

import java.util.List;

/**
 * The recommended diaries of the square. isPraise and praiseNum are also changed on the client
 * when the user likes an item.
 */
public class RecommendListEntity {
    public String reCode;
    public DataBean data;

    public static class DataBean {
        public List<RecomListBean> recomList;

        public static class RecomListBean {
            public String jumpId;
            public String title;
            public String pic;
            /**
             * Width and height arrive as floats, so a card can size itself from their ratio; 300
             * by 400 gives 0.75.
             */
            public float picWidth;
            public float picHeight;
            public String showType;
            public String showCate;
            public String h5Type;
            public String shareUrl;
            public String icon;
            public String userId;
            public String userName;
            public String userImg;
            public List<SquaryDiaryDetailEntity.DataBean.UserHor> honorList;
            public boolean isPraise;
            public int praiseNum;
            public String effectCode;
            public SquaryDiaryDetailEntity.DataBean.Effect dynamicEffect;
            /**
             * isVip is the only private field, and it is read through isVip().
             */
            private boolean isVip;

            public boolean isVip() {
                return isVip;
            }
        }
    }
}

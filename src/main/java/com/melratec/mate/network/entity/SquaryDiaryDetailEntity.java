/*
 * Reply holder for one diary. Its DataBean mixes public fields with three private ones
 * (promotionList, vip and homePageTitle), which are reached through accessors. The nested Effect,
 * UserHor and TasteBean classes hold plain string and int fields with no logic.
 */
package com.melratec.mate.network.entity;

import java.util.List;

/**
 * 日记广场日记
 */
public class SquaryDiaryDetailEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public String diaryid;
        public boolean iszan;
        // 是否是久远时光(备份的云日记)
        public boolean status;
        public String renderimg;
        public int zan;
        /**
         * An int here, while the other diary beans in this package keep totalheight as a String.
         */
        public int totalheight;
        public String userimg;
        public String userid;
        public String username;
        public String title;
        public String addtime;
        public int pagewidth;
        public int pageheight;
        public String tempId;
        public boolean butShow;
        public boolean isfavorite;
        public int download;
        public int favorite;
        public Effect dynamicEffect;
        public GradeBean grade;
        private List<BannerListBean> promotionList;
        public List<UserHor> userhor;
        public List<TasteBean> tasteList;
        //是否是vip
        private boolean vip;
        public String homePageDiaryIllustrationKey;
        /**
         * Has a getter but no setter, so only field-level writing, such as reflection, can fill
         * it.
         */
        private String homePageTitle;
        public String tag;
        /**
         * isColdstart is a String, not a boolean, so a check must compare its text.
         */
        public String isColdstart;
        public String appraise;
        public String likeRate;
        public String collect;

        public String getHomePageTitle() {
            return homePageTitle;
        }

        public static class Effect{
            public String effectCode;
            public String effectName;
            public String floatType;
            public String bgImg;
            /**
             * An int flag, not a boolean.
             */
            public int isSpin;
            /**
             * A String, so it must be parsed before use in arithmetic.
             */
            public String speed;
            public String element;
            public String tips;
        }

        public static class UserHor {
            public String horid;
            public String img;
        }

        public static class TasteBean {

            public String tid;
            public String title;
            public String showType;
            public String showCate;
            public String tips;

        }


        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }

        /**
         * Returns the stored list itself, so changes made to it change this bean.
         */
        public List<BannerListBean> getPromotionList() {
            return promotionList;
        }

        public void setPromotionList(List<BannerListBean> promotionList) {
            this.promotionList = promotionList;
        }
    }
}

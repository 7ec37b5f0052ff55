/*
 * Holds reCode, reMsg and one DataBean made of boolean flags, a usertype string and a list of
 * ActBean entries with string fields.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class LoginStartEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public boolean markShow;
        public boolean sign;
        public String usertype;
        public boolean vip;
        /**
         * The explicit false matches the default for a primitive boolean, so the field reads false
         * until something assigns it.
         */
        public boolean showRewardVideo = false;   //奖励视频播放标志
        public List<ActBean> act;

        public static class ActBean {

            public String showtype;
            public String html;
            public String title;
            public String pic;
            public String diaryid;
            public String id;
            public String comtype;
            public String cate;
            public String webtype;
            public String tips;
        }
    }
}

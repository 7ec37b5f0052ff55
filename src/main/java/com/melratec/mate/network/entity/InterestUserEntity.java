/*
 * Holds reCode, reMsg and a list of users, each with an iscare flag, a like count, a diary list
 * and an honor list. All nested classes here are static, so each can be created with new and no
 * outer instance.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class InterestUserEntity {
    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean{
        public String userimg;
        public String userid;
        public int likenum;
        public String username;
        public boolean iscare;
        public List<diaryList> diarylist;
        public List<UserHor> honorList;

        public static class UserHor{
            public String horid;
            public String img;
        }

        public static class diaryList{
            public String diaryid;
            public String renderimg;
            public int pagewidth;
            public int pageheight;
        }
    }
}

/*
 * Reply with an int total and a list of DataBean users, each with a honorList of UserHor horid and
 * img pairs.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class UserAttentionEntity {

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean {

        public String userimg;
        public boolean iscare;
        public String userid;
        public String membersign;
        public String nick;
        /**
         * vip and iscare are primitive booleans, false when never set.
         */
        public boolean vip;
        public List<UserHor> honorList;

        public static class UserHor {
            public String horid;
            public String img;
        }

    }
}

/*
 * Third-party login response holder: the status pair plus one DataBean profile with text fields, a
 * list of userhor entries, an isNew flag and a bindList of bound-account entries.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class UserThirdLoginEntity {
    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        /**
         * Here age is an int, while UserLoginEntity keeps it as a String, so the two profiles
         * cannot be copied field for field.
         */
        public int age;
        public String userSign;
        public List <UserHor> userhor;

        public static class UserHor {
            public String horid;
            public String img;
        }

        public String userName;
        public String birth;
        public String sex;
        public String userId;
        public String userImg;
        public String userDesc;
        public String liveLocate;
        public boolean isNew;
        public List <BindListBean> bindList;

        public static class BindListBean {
            public String bindType;
            public String userName;
        }

    }
}

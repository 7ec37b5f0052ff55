/*
 * Reply holder whose DataBean lists UserBean members by name, id and image.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class SharingDiaryBookMemberListEntity {


    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String busCode;
        public String busMsg;
        public List<UserBean> memberList;

        public static class UserBean {

            public String userName;
            public String userId;
            public String userImg;
            /**
             * A plain mutable flag, false by default. Nothing in this class sets it.
             */
            public boolean isSelect;
        }
    }
}

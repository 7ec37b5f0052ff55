/*
 * Visitor list response holder: the status pair plus one DataBean per visitor, each with an id, an
 * addTime, an image, a name and a honorList.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class UserVisitorEntity {
    public String reCode;
    public String reMsg;
    public List <DataBean> data;

    public static class DataBean {
        public String userId;
        public String addTime;
        public String userImg;
        public String userName;

        public List <UserHor> honorList;

        /**
         * Prints only the name, so a visitor with no name shows as "userName:null".
         */
        @Override
        public String toString() {
            return "userName:" + userName;
        }

        public static class UserHor {
            public String horid;
            public String img;
        }

    }
}

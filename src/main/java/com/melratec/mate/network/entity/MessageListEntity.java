/*
 * Holds a result code, a message, a total and a list of DataBean message records, each carrying
 * its own nested UserHor list. All fields are public and unchecked.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class MessageListEntity {
    
    @SuppressWarnings("unused")
    public String reCode;
    @SuppressWarnings("unused")
    public String reMsg;
    @SuppressWarnings("unused")
    public int total;
    public List<DataBean> data;
    
    public static class DataBean {
        @SuppressWarnings("unused")
        public int id;
        public String atuser;
        public String addtime;
        public String msg;
        public String msgid;
        /**
         * messtype and msgtype are two distinct fields, and neither is derived from the other.
         */
        public String messtype;
        @SuppressWarnings("unused")
        public String userid;
        public String userimg;
        public List<UserHor> honorList;
        public String nick;
        public String msgimg;
        /**
         * messnum is an int that reads 0 when unset, while identifiers such as msgid and parentid
         * stay strings.
         */
        public int messnum;
        public String parentid;
        public String msgtype;
        public String showtype;
        public String parentmsg;
        public String imgpos;
        public String jumpid;
        public String path;
        public String childatuser;
        public String thirdmemid;
        public String thirdmemnick;
        
        public static class UserHor {
            public String img;
            public String horid;
        }
    }
}

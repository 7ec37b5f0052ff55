/*
 * Response model with total and a list of rooms. Each room holds the last time and content, a
 * user's id, image and name, and an int messnum.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class ChatRoomListEntity {

    public String reMsg;
    public String reCode;
    public int total;
    public List<DataBean> data;

    public static class DataBean {
        public String roomid;
        public String lasttime;
        public String content;
        public String userid;
        public String userimg;
        public int messnum;
        public String username;
    }
}

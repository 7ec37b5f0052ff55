/*
 * Response model whose data carries roomid, an int lastindex, and a lowercase retcode/retmsg pair
 * separate from the outer reCode/reMsg.
 */
package com.melratec.mate.network.entity;

public class ChatRoomEntity {

    public DataBean data;
    public String reMsg;
    public String reCode;

    public static class DataBean {
        public String roomid;
        public int lastindex;
        public String retcode;
        public String retmsg;
    }
}

/*
 * Holds a page of chat messages, each with a room id, integer index, content, add time and message
 * id, plus a result code, message and total.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class GetChatContentEntity {

    /**
     * reCode :
     * reMsg :
     * total : 1
     * data : [{"roomid":"","index":0,"content":"","addtime":"","messid":""}]
     */


    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * roomid :
         * index : 0
         * content :
         * addtime :
         * messid :
         */

        public String roomid;
        public int index;
        public String content;
        public String addtime;
        public String messid;
    }
}

/*
 * Holds a page of users for a diary. Each user has an id, avatar address, name, iscare flag and
 * membersign, and the page adds a result code, message and total.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class DiaryLikeEntity {

    /**
     * reCode : 1
     * reMsg : 成功
     * total :
     * data : [{"userid":"","userimg":"","username":"","iscare":false,"membersign":""}]
     */

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * userid :
         * userimg :
         * username :
         * iscare : false
         * membersign :
         */

        public String userid;
        public String userimg;
        public String username;
        public boolean iscare;
        public String membersign;
    }
}

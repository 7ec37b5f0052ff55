/*
 * Holds a page of replies to a diary comment: a result code, message, total and a list of entries.
 * Each entry has ids, text, time, the replied-to user and the replying user. Entries can also be
 * built directly through the two constructors.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class DiaryReplyEntity {

    /**
     * reCode : 1
     * reMsg : 成功
     * total :
     * data : [{"addtime":"","commentid":"","content":"","repuserid":"","repusername":""}]
     */

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    /**
     * The field order differs from the constructor order: both constructors take repcommentid
     * before userid and username. Positional calls must follow the signature, because swapped
     * String arguments compile without any error.
     */
    public static class DataBean {
        /**
         * addtime :
         * commentid :
         * content :
         * repuserid :
         * repusername :
         */

        public String addtime;
        public String commentid;
        public String content;
        public String repuserid;
        public String repusername;
        public String userid;
        public String username;
        public String repcommentid;
        public String atuser;

        /**
         * Leaves atuser null.
         */
        public DataBean(String addtime, String commentid, String content, String repuserid, String repusername,String repcommentid,String userid,String username) {
            this.addtime = addtime;
            this.commentid = commentid;
            this.content = content;
            this.repuserid = repuserid;
            this.repusername = repusername;
            this.repcommentid = repcommentid;
            this.userid = userid;
            this.username = username;
        }

        /**
         * Adds atuser as the last argument.
         */
        public DataBean(String addtime, String commentid, String content, String repuserid, String repusername, String repcommentid, String userid, String username, String atuser) {
            this.addtime = addtime;
            this.commentid = commentid;
            this.content = content;
            this.repuserid = repuserid;
            this.repusername = repusername;
            this.repcommentid = repcommentid;
            this.userid = userid;
            this.username = username;
            this.atuser = atuser;
        }
    }
}

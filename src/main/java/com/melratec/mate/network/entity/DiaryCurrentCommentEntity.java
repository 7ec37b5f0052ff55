/*
 * Holds a single diary comment rather than a list: a result code and message around one DataBean.
 * That bean carries the author's display data, a like state, counts, nested replies and an image
 * list. It has the same shape as a comment in the list response but keeps its own nested types.
 * Its reply type has no repcommentid field.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Neither this wrapper nor its DataBean and ChildcommentBean implement Serializable; only UserHor
 * does.
 */
public class DiaryCurrentCommentEntity {

    /**
     * data : {"addtime":"","atuser":"","commentid":"","content":"","floor":1,"img":"","ispraise":false,"praisenum":0,"replynum":0,"smallimg":"","userid":"","userimg":"","username":"","areainfo":"","phoneinfo":"","childcomment":[{"addtime":"","commentid":"","content":"","repuserid":"","repusername":""}],"userhor":[{"horid":"","img":""}]}
     * reCode : 1
     * reMsg : 成功
     */

    public DataBean data;
    public String reCode;
    public String reMsg;

    /**
     * Declares no constructor, so it has only the default one, and every field starts at null, 0
     * or false until filled.
     */
    public static class DataBean {
        /**
         * addtime :
         * content :
         * floor : 1
         * img :
         * ispraise : false
         * praisenum : 0
         * replynum : 0
         * smallimg :
         * userid :
         * userimg :
         * username :
         * areainfo :
         * phoneinfo :
         * childcomment : [{"addtime":"","commentid":"","content":"","repuserid":"","repusername":""}]
         * userhor : [{"horid":"","img":""}]
         */

        public String addtime;
        public String atuser;

        /**
         * 是否vip
         */
        private boolean vip;


        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }


        public String commentid;
        public String content;
        public int floor;
        public String img;
        public boolean ispraise;
        public int praisenum;
        public int replynum;
        public String smallimg;
        public String userid;
        public String userimg;
        public String username;
        public String areainfo;
        public String phoneinfo;
        public List<ChildcommentBean> childcomment;
        public List<UserHor> userhor;

        /**
         * One image entry of the user: an id and an address, stored as passed.
         */
        public static class UserHor implements Serializable {
            /**
             * horid :
             * img :
             */

            public String horid;
            public String img;

            public UserHor(String horid, String img) {
                this.horid = horid;
                this.img = img;
            }
        }

        /**
         * A reply nested under the comment. The constructors take userid and username straight
         * after repusername. A call written in the order of the other comment response's reply
         * type, which puts repcommentid there, still compiles because every argument is a String,
         * but it shifts the values.
         */
        public static class ChildcommentBean {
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
            public String atuser;

            /**
             * Leaves atuser null.
             */
            public ChildcommentBean(String addtime, String commentid, String content, String repuserid, String repusername, String userid, String username) {
                this.addtime = addtime;
                this.commentid = commentid;
                this.content = content;
                this.repuserid = repuserid;
                this.repusername = repusername;
                this.userid = userid;
                this.username = username;
            }

            /**
             * The extra last argument fills atuser; the other arguments match the shorter
             * constructor.
             */
            public ChildcommentBean(String addtime, String commentid, String content, String repuserid, String repusername, String userid, String username, String atuser) {
                this.addtime = addtime;
                this.commentid = commentid;
                this.content = content;
                this.repuserid = repuserid;
                this.repusername = repusername;
                this.userid = userid;
                this.username = username;
                this.atuser = atuser;
            }
        }
    }
}

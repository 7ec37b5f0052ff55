/*
 * Holds one page of diary comments as the server returns it. The page has a result code, a
 * message, a total and a list of top-level comments. Each comment carries its author's display
 * data, a like state, praise and reply counts, nested replies and a list of small user images. The
 * nested types are plain holders whose public fields take the key names of the sample JSON above.
 * Their constructors let code build a comment or reply directly, with lists stored by reference as
 * given.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Only the nested beans implement Serializable, so a single comment, reply or image entry can be
 * serialized, but this wrapper cannot.
 */
public class DiaryCommentEntity {


    /**
     * reCode : 1
     * reMsg : 成功
     * total :
     * data : [{"addtime":"","commentid":"","content":"","floor":1,"img":"","ispraise":false,"listtype":"","praisenum":0,"replynum":0,"smallimg":"","userid":"","userimg":"","username":"","areainfo":"","phoneinfo":"","level":"","childcomment":[{"addtime":"","commentid":"","content":"","repuserid":"","repusername":""}],"userhor":[{"horid":"","img":""}]}]
     */

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    /**
     * One top-level comment. No no-argument constructor is declared, so code must go through one
     * of the two constructors below and supply every listed field.
     */
    public static class DataBean implements Serializable {
        /**
         * addtime :
         * commentid :
         * content :
         * floor : 1
         * img :
         * ispraise : false
         * listtype :
         * praisenum : 0
         * replynum : 0
         * smallimg :
         * userid :
         * userimg :
         * username :
         * areainfo :
         * phoneinfo :
         * level :
         * childcomment : [{"addtime":"","commentid":"","content":"","repuserid":"","repusername":""}]
         * userhor : [{"horid":"","img":""}]
         */

        public String addtime;
        public String commentid;
        public String content;
        public int floor;
        public String img;
        public boolean ispraise;
        public String listtype;
        public int praisenum;
        public int replynum;
        /**
         * childCommentStatus has no sample key and neither constructor sets it, so it holds 0
         * until code assigns it.
         */
        public int childCommentStatus;
        public String smallimg;
        public String userid;
        public String userimg;
        public String username;
        public String areainfo;
        public String phoneinfo;
        public String level;
        /**
         * Only the longer constructor fills atuser; the shorter one leaves it null.
         */
        public String atuser;
        public List<ChildcommentBean> childcomment;
        public List<UserHor> userhor;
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

        /**
         * Copies each parameter into the field of the same name, keeping references to the lists
         * rather than copying them. atuser stays null, vip stays false and childCommentStatus
         * stays 0.
         */
        public DataBean(String addtime, String commentid, String content, int floor, String img, boolean ispraise, String listtype, int praisenum, int replynum, String smallimg, String userid, String userimg, String username, String areainfo, String phoneinfo, String level, List<ChildcommentBean> childcomment, List<UserHor> userhor) {
            this.addtime = addtime;
            this.commentid = commentid;
            this.content = content;
            this.floor = floor;
            this.img = img;
            this.ispraise = ispraise;
            this.listtype = listtype;
            this.praisenum = praisenum;
            this.replynum = replynum;
            this.smallimg = smallimg;
            this.userid = userid;
            this.userimg = userimg;
            this.username = username;
            this.areainfo = areainfo;
            this.phoneinfo = phoneinfo;
            this.level = level;
            this.childcomment = childcomment;
            this.userhor = userhor;
        }

        /**
         * One entry of the user's image list: an id and an image address, both stored as passed.
         */
        public static class UserHor  implements Serializable {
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
         * Takes the same eighteen values as the shorter constructor, then atuser and vip at the
         * end, after the two lists. Added arguments must be appended there, because the leading
         * String parameters would still compile if shifted.
         */
        public DataBean(String addtime, String commentid, String content, int floor, String img, boolean ispraise, String listtype, int praisenum, int replynum, String smallimg, String userid, String userimg, String username, String areainfo, String phoneinfo, String level, List<ChildcommentBean> childcomment, List<UserHor> userhor, String atuser,boolean vip) {
            this.addtime = addtime;
            this.commentid = commentid;
            this.content = content;
            this.floor = floor;
            this.img = img;
            this.ispraise = ispraise;
            this.listtype = listtype;
            this.praisenum = praisenum;
            this.replynum = replynum;
            this.smallimg = smallimg;
            this.userid = userid;
            this.userimg = userimg;
            this.username = username;
            this.areainfo = areainfo;
            this.phoneinfo = phoneinfo;
            this.level = level;
            this.childcomment = childcomment;
            this.userhor = userhor;
            this.atuser = atuser;
            this.vip = vip;
        }

        /**
         * A reply nested under a comment. Both constructors take repcommentid before userid and
         * username, which is not the field order. Because every argument is a String, a call in
         * field order compiles and quietly swaps the values.
         */
        public static class ChildcommentBean  implements Serializable{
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
            public String repcommentid;
            public String userid;
            public String username;
            public String atuser;

            /**
             * Leaves atuser null. The nine-argument form below fills it as its last argument.
             */
            public ChildcommentBean(String addtime, String commentid, String content, String repuserid, String repusername,String repcommentid,String userid,String username) {
                this.addtime = addtime;
                this.commentid = commentid;
                this.content = content;
                this.repuserid = repuserid;
                this.repusername = repusername;
                this.repcommentid = repcommentid;
                this.userid = userid;
                this.username = username;
            }

            public ChildcommentBean(String addtime, String commentid, String content, String repuserid, String repusername, String repcommentid, String userid, String username, String atuser) {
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
}

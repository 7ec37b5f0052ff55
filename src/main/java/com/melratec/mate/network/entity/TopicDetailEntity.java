/*
 * Reply with an int total, a tag list of key and value TagBean pairs, and a list of DataBean
 * topics. DataBean and its nested UserHor implement Serializable, but the outer class and TagBean
 * do not, so only single topics can be serialized. DataBean and UserHor define only constructors
 * that take arguments, so neither has a no-argument constructor.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class TopicDetailEntity {


    public String reCode;
    public String reMsg;
    public int total;
    public List<TagBean> tag;
    public List<DataBean> data;

    public static class TagBean {

        public String key;
        public String value;
    }

    /**
     * Each topic holds counts, flags, text, ids and a list of UserHor honors.
     */
    public static class DataBean implements Serializable{

        public String addtime;
        public int fansnum;
        public int sharenum;
        public int praisenum;
        public String img;
        public int commentnum;
        public String topicid;
        public boolean iscare;
        public boolean ispraise;
        public String content;
        public String tribeid;
        public String userimg;
        public String username;
        public String userid;
        public List<UserHor> userhor;
        /**
         * Not a constructor parameter, so it starts false in every constructed bean.
         */
        public boolean isExpandable;

        /**
         * Fifteen parameters, in an order unlike the fields: eight Strings, four ints, two
         * booleans and a list. Swapping two arguments of the same type, such as sharenum and
         * fansnum, compiles silently.
         */
        public DataBean(String addtime, int commentnum, String content, String img, boolean ispraise, int praisenum,
                        int sharenum, int fansnum, String topicid, String tribeid, String userid, String userimg,
                        String username, boolean iscare, List<UserHor> userhor) {
            this.addtime = addtime;
            this.commentnum = commentnum;
            this.content = content;
            this.img = img;
            this.ispraise = ispraise;
            this.praisenum = praisenum;
            this.sharenum = sharenum;
            this.fansnum = fansnum;
            this.topicid = topicid;
            this.tribeid = tribeid;
            this.userid = userid;
            this.userimg = userimg;
            this.username = username;
            this.iscare = iscare;
            // Stores the caller's list itself, so later changes to that list show through this
            // bean.
            this.userhor = userhor;
        }

        public static class UserHor implements Serializable {
            public String horid;
            public String img;

            /**
             * The only constructor, taking both fields.
             */
            public UserHor(String horid, String img) {
                this.horid = horid;
                this.img = img;
            }
        }
    }
}

/*
 * Holds a result code, a message, a total and a list of recommended records, each with counts,
 * flags, a grade and four nested lists; every class declared here implements Serializable. A
 * record can have its fields set directly or be built with the long DataBean constructor, and
 * PraiseListBean likewise has a constructor. That DataBean constructor covers most fields but not
 * all, so records built by hand get Java defaults for the rest.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class RecommendDiaryEntity implements Serializable {
    
    public int total;
    public String reMsg;
    public String reCode;
    public List<DataBean> data;
    
    public static class DataBean implements Serializable {
        
        public String userid;
        public boolean vip;
        public String addtime;
        public String cate;
        public int commentnum;
        public String diaryid;
        public int downnum;
        public String userimg;
        public int pageheight;
        public int pagewidth;
        public int praisenum;
        public boolean ispraise;
        public int favoritenum;
        public boolean isfavorite;
        public String renderimg;
        public String title;
        public String username;
        /**
         * grade stays null unless assigned directly, because the constructor does not set it.
         */
        public GradeBean grade;
        public List<CommentlistBean> commentlist;
        public List<PraiseListBean> praiseList;
        public List<TasteListBean> tasteList;
        public List<UserHor> honorList;
        
        
        /**
         * Takes nineteen arguments in an order unlike the field order; vip, grade and honorList
         * are not set and stay false, null and null. Adjacent ints share a type, so a shifted
         * argument compiles silently. For example, pageheight comes before pagewidth here, so
         * passing 800 then 600 stores pageheight 800 and pagewidth 600.
         */
        public DataBean(String addtime, String cate, int commentnum, String diaryid, int downnum, int pageheight, int pagewidth, int praisenum, boolean ispraise, int favoritenum, boolean isfavorite, String renderimg, String title, String userid, String userimg, String username, List<CommentlistBean> commentlist, List<PraiseListBean> praiseList, List<TasteListBean> tasteList) {
            this.addtime = addtime;
            this.cate = cate;
            this.commentnum = commentnum;
            this.diaryid = diaryid;
            this.downnum = downnum;
            this.pageheight = pageheight;
            this.pagewidth = pagewidth;
            this.praisenum = praisenum;
            this.ispraise = ispraise;
            this.favoritenum = favoritenum;
            this.isfavorite = isfavorite;
            this.renderimg = renderimg;
            this.title = title;
            this.userid = userid;
            this.userimg = userimg;
            this.username = username;
            this.commentlist = commentlist;
            this.praiseList = praiseList;
            this.tasteList = tasteList;
        }

        public static class TasteListBean implements Serializable {
            
            public String tid;
            public String title;
        }
        
        public static class PraiseListBean implements Serializable {
            
            public String userid;
            public String userimg;
            public String username;
            public boolean iscare;
    
            /**
             * This is the only constructor, so a PraiseListBean cannot be created with no
             * arguments; iscare comes first, then the three user strings.
             */
            public PraiseListBean(boolean iscare, String userid, String userimg, String username) {
                this.iscare = iscare;
                this.userid = userid;
                this.userimg = userimg;
                this.username = username;
            }
        }
        
        public static class CommentlistBean implements Serializable {

            public String commentid;
            public String userimg;
            public String userid;
            public String username;
            public String content;
            public String atuser;
            public String addtime;
            
        }

        /**
         * A separate UserHor from the one in MessageListEntity, though it has the same two fields;
         * this one implements Serializable.
         */
        public static class UserHor implements Serializable {
            public String img;
            public String horid;
        }
    }
}

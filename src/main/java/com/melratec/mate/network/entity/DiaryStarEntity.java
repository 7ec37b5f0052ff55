/*
 * Holds a list of users, each with a like count, iscare flag, vip flag, image list and a list of
 * their diaries. Each diary gives an id, render image, page size, category, title and owner id.
 * Both lists are declared as ArrayList rather than List, so code that assigns them must supply an
 * ArrayList.
 */
package com.melratec.mate.network.entity;

import java.util.ArrayList;
import java.util.List;

public class DiaryStarEntity {

    /**
     * reCode : 1
     * reMsg :
     * total : 1
     * data : [{"userid":"","userimg":"","username":"","vip":false,"likenum":0,"iscare":false,"userhor":[{"img":"","horid":""}],"diarylist":[{"diaryid":"","renderimg":"","pagewidth":0,"pageheight":0,"totalheight":"","cate":"","title":"","userid":""}]}]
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
         * vip : false
         * likenum : 0
         * iscare : false
         * userhor : [{"img":"","horid":""}]
         * diarylist : [{"diaryid":"","renderimg":"","pagewidth":0,"pageheight":0,"totalheight":"","cate":"","title":"","userid":""}]
         */

        public String userid;
        public String userimg;
        public String username;
        /**
         * vip here is a plain public boolean, unlike the private vip with accessors in the comment
         * types.
         */
        public boolean vip;
        public int likenum;
        public boolean iscare;
        public ArrayList<Userhor> userhor;
        public ArrayList<DiarylistBean> diarylist;

        public static class Userhor {
            /**
             * img :
             * horid :
             */

            public String img;
            public String horid;
        }

        /**
         * Page width and height are ints while totalheight is a string, matching the sample.
         */
        public static class DiarylistBean {

            public String diaryid;
            public String renderimg;
            public int pagewidth;
            public int pageheight;
            public String totalheight;
            public String cate;
            public String title;
            public String userid;
        }
    }
}

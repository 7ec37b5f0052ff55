/*
 * Reply with an int total and a list of DataBean banners carrying ids, text, type strings and two
 * int fields.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class SquareBannerEntity {

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean {

        /**
         * fullScreen, clicknum and path are not constructor parameters. A constructed bean keeps
         * fullScreen and clicknum at zero and path at null.
         */
        public int fullScreen;
        public String id;
        public String pic;
        public String cate;
        public String diaryid;
        public String tips;
        public String title;
        public String comtype;
        public int clicknum;
        public String showtype;
        public String webtype;
        public String usertype;
        public String html;
        public String path;//H5地址
        public int isfinish;
        public String h5Type;
        public String shareUrl;


        /**
         * The only constructor. Thirteen of its fourteen parameters are Strings, in an order
         * unlike the field order, and isfinish is the one int. Mixing up two String arguments
         * compiles silently.
         */
        public DataBean(String diaryid, String cate, String id, String pic, String showtype, String title,
                        String tips, String html,String comtype,String webtype,int isfinish,String usertype,String h5Type,String shareUrl) {
            this.diaryid = diaryid;
            this.cate = cate;
            this.id = id;
            this.pic = pic;
            this.showtype = showtype;
            this.title = title;
            this.tips = tips;
            this.html = html;
            this.comtype = comtype;
            this.webtype = webtype;
            this.isfinish = isfinish;
            this.usertype = usertype;
            this.h5Type = h5Type;
            this.shareUrl = shareUrl;
        }
    }
}

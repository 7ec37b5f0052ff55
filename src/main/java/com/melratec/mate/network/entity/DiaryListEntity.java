/*
 * Holds a page of diary summaries. Each entry carries ids, author details, title, visibility, tag,
 * counters, render images, page size and a list of taste tags. The wrapper, each entry and each
 * tag implement Serializable, so a whole page can be serialized as one object.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class DiaryListEntity implements Serializable {

    /**
     * reCode : 1
     * reMsg : 成功
     * total : 1
     * data : [{"diaryId":"","tempId":"","userId":"","userName":"","userImage":"","albumId":"","title":"","isPublic":"private","tag":"","zan":0,"addtime":"","renderimg":"","page_width":200,"page_height":300,"tasteList":[{"tid":"","title":""}]}]
     */


    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean implements Serializable{
        /**
         * diaryId :
         * tempId :
         * userId :
         * userName :
         * userImage :
         * albumId :
         * title :
         * isPublic : private
         * tag :
         * zan : 0
         * addtime :
         * renderimg :
         * page_width : 200
         * page_height : 300
         * tasteList : [{"tid":"","title":""}]
         */

        public String diaryId;
        public String tempId;
        public String userId;
        public String userName;
        public String userImage;
        public String albumId;
        public String title;
        /**
         * isPublic is a string, "private" in the sample, not a boolean, so checks on it compare
         * text.
         */
        public String isPublic;
        public String tag;
        public int zan;
        /**
         * tread and download have no sample key and stay 0 when a response leaves them out.
         */
        public int tread;
        public int download;
        public String addtime;
        public String renderimg;
        public String renderimgList;
        public String totalHeight;
        /**
         * 浏览大图展示书写日期
         */
        public String showDate;

        /**
         * Page size uses ints, 200 by 300 in the sample, while totalHeight above is a string.
         */
        public int page_width;
        public int page_height;


        public List<TasteBean> tasteList;

        /**
         * TasteBean is an inner class, not a static one, so each instance holds a hidden reference
         * to its DataBean. One can only be created through an existing DataBean, and serializing
         * it also writes that DataBean.
         */
        public class TasteBean  implements Serializable{
            /**
             * tid :
             * title :
             */

            public String tid;
            public String title;
        }
    }
}

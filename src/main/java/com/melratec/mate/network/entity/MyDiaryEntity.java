/*
 * Holds a result code, a message, a total and a Serializable DataBean list, while the outer class
 * itself is not Serializable.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class MyDiaryEntity {
    
    @SuppressWarnings("unused")
    public String reCode;
    @SuppressWarnings("unused")
    public String reMsg;
    @SuppressWarnings("unused")
    public int total;
    /**
     * Null until set, and nothing keeps total equal to the list's size.
     */
    public List<DataBean> data;
    
    public static class DataBean implements Serializable {
        
        public String userName;
        public String renderimg;
        public String isPublish;
        public String tag;
        public String userImage;
        public String diaryId;
        public String showDate;
        public int zan;
        public String title;
        public String isPublic;
        public String userId;
        public int page_width;
        public int page_height;
        public String tempid;
        
        /**
         * The only constructor takes all fourteen fields in an order unlike the declaration:
         * diaryId first, then isPublic, isPublish, renderimg, showDate, title, userImage,
         * userName, zan, the two page sizes, userId, tag and tempid. Swapping two adjacent String
         * arguments still compiles but stores each value in the other field, so callers must match
         * arguments by position.
         */
        public DataBean(String diaryId, String isPublic, String isPublish, String renderimg, String showDate, String title, String userImage, String userName, int zan, int page_width, int page_height, String userId, String tag, String tempid) {
            this.diaryId = diaryId;
            this.isPublic = isPublic;
            this.isPublish = isPublish;
            this.renderimg = renderimg;
            this.showDate = showDate;
            this.title = title;
            this.userImage = userImage;
            this.userName = userName;
            this.zan = zan;
            this.page_width = page_width;
            this.page_height = page_height;
            this.userId = userId;
            this.tag = tag;
            this.tempid = tempid;
        }
    }
}

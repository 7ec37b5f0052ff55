/*
 * Holds a page of DataBean items together with reCode, reMsg and a total count, all as public
 * fields read and written directly. Only DataBean implements Serializable, so a single item can
 * pass through Java serialization while the outer holder cannot.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class HotListEntity {

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    /**
     * The sole constructor takes sixteen values and leaves jumpid, showcate, showtype, tag and
     * totalHeight at their defaults (null and 0.0), so those are assigned afterwards; its
     * parameters put tempId before status, the reverse of the field order.
     */
    public static class DataBean implements Serializable{

        public String diaryId;
        public String isPublic;
        public String isPublish;
        public String renderimg;
        public String showDate;
        public String title;
        public String userImage;
        public String userName;
        public int zan;
       /**
        * page_width and page_height are primitives, so an item never has a missing size; unset
        * values read as 0.
        */
       public int page_width;
       public int page_height;
       public int download;
       public String userId;
       public boolean iszan;
       public boolean status;
       public String tempId;
        //广告
        public String jumpid;//跳转有值
        public String showcate;  //跳转有值
        public String showtype;//跳转有值
        public String tag; //广告有值
        public double totalHeight;//上一条日记的最下y值

        public DataBean(String diaryId, String isPublic, String isPublish, String renderimg, String showDate, String title, String userImage, String userName, int zan, int page_width, int page_height, int download, String userId, boolean iszan, String tempId, boolean status) {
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
            this.download = download;
            this.userId = userId;
            this.iszan = iszan;
            this.tempId = tempId;
            this.status = status;
        }
    }
}

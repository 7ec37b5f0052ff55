/*
 * A serializable tree with three levels. The outer object holds reCode and reMsg strings and a
 * DataBean. The DataBean holds its own busCode and busMsg pair and a list of DiaryListBean
 * records. Every field is private, with a plain getter and setter that do no checks, so any value,
 * null included, is stored as given. All three levels implement Serializable, so the whole tree
 * can be written out in one piece, but only if every object put into it can be serialized too.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Top of the tree. data stays null until setData is called, so callers must check it before
 * reaching into the nested list.
 */
public class RecycleBinEntity implements Serializable{

    private DataBean data;
    private String reMsg;
    private String reCode;

    /**
     * Returns the stored DataBean itself, not a copy, so changes made through it show in this
     * entity.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getReMsg() {
        return reMsg;
    }

    public void setReMsg(String reMsg) {
        this.reMsg = reMsg;
    }

    public String getReCode() {
        return reCode;
    }

    public void setReCode(String reCode) {
        this.reCode = reCode;
    }

    public static class DataBean implements Serializable{
        private String busMsg;
        private String busCode;
        /**
         * Declared as the List interface, so serializing succeeds only when the concrete list
         * assigned here is serializable. The getter returns this same list.
         */
        private List<DiaryListBean> diaryList;

        public String getBusMsg() {
            return busMsg;
        }

        public void setBusMsg(String busMsg) {
            this.busMsg = busMsg;
        }

        public String getBusCode() {
            return busCode;
        }

        public void setBusCode(String busCode) {
            this.busCode = busCode;
        }

        public List<DiaryListBean> getDiaryList() {
            return diaryList;
        }

        public void setDiaryList(List<DiaryListBean> diaryList) {
            this.diaryList = diaryList;
        }

        /**
         * Static nested class, so a record can be created without a DataBean instance.
         */
        public static class DiaryListBean implements Serializable{

            private String renderimg;
            private String showDate;
            /**
             * Kept as a String, unlike page_width and page_height, which are ints, so any
             * arithmetic on it needs an explicit parse first.
             */
            private String totalHeight;
            private int page_width;
            private int page_height;
            private String userId;
            private String addtime;
            /**
             * Primitive boolean that is false when never set. Its getter follows the boolean
             * is-prefix form, giving isIszan.
             */
            private boolean iszan;
            private int remainNum;
            private String diaryId;
            /**
             * Holds one String value, not a List, whatever the name suggests.
             */
            private String renderimgList;
            private String title;

            public String getRenderimg() {
                return renderimg;
            }

            public void setRenderimg(String renderimg) {
                this.renderimg = renderimg;
            }

            public String getShowDate() {
                return showDate;
            }

            public void setShowDate(String showDate) {
                this.showDate = showDate;
            }

            public String getTotalHeight() {
                return totalHeight;
            }

            public void setTotalHeight(String totalHeight) {
                this.totalHeight = totalHeight;
            }

            public int getPage_width() {
                return page_width;
            }

            public void setPage_width(int page_width) {
                this.page_width = page_width;
            }

            public int getPage_height() {
                return page_height;
            }

            public void setPage_height(int page_height) {
                this.page_height = page_height;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getAddtime() {
                return addtime;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public boolean isIszan() {
                return iszan;
            }

            public void setIszan(boolean iszan) {
                this.iszan = iszan;
            }

            public int getRemainNum() {
                return remainNum;
            }

            public void setRemainNum(int remainNum) {
                this.remainNum = remainNum;
            }

            public String getDiaryId() {
                return diaryId;
            }

            public void setDiaryId(String diaryId) {
                this.diaryId = diaryId;
            }

            public String getRenderimgList() {
                return renderimgList;
            }

            public void setRenderimgList(String renderimgList) {
                this.renderimgList = renderimgList;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}

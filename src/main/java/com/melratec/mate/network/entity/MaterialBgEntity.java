/*
 * Bean with private fields behind getters and setters: a result code, a message, a total count and
 * a list of DataBean records. The accessors only store and return values, so setData keeps the
 * caller's list itself rather than a copy, and later changes to that list show through getData.
 * Nothing checks total against the list size, and a null list stays null.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class MaterialBgEntity {

    private String reCode;
    private String reMsg;
    private int total;
    private List<DataBean> data;

    public String getReCode() {
        return reCode;
    }

    public void setReCode(String reCode) {
        this.reCode = reCode;
    }

    public String getReMsg() {
        return reMsg;
    }

    public void setReMsg(String reMsg) {
        this.reMsg = reMsg;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Each record keeps its fields private; price and score are ints that read 0 until set, while
     * filesize and isnew are kept as strings with no parsing.
     */
    public static class DataBean {

        private String resid;
        private String resname;
        private String resimg;
        /**
         * headimg, bodyimg and footimg are three separate image strings alongside resimg; none is
         * derived from another.
         */
        private String headimg;
        private String bodyimg;
        private String footimg;
        private int price;
        private int score;
        private String download;
        private String filesize;
        private String isnew;

        /**
         * The accessors are ordered differently from the fields, but each one reads or writes only
         * the field of the same name.
         */
        public String getResid() {
            return resid;
        }

        public void setResid(String resid) {
            this.resid = resid;
        }

        public String getResname() {
            return resname;
        }

        public void setResname(String resname) {
            this.resname = resname;
        }

        public String getResimg() {
            return resimg;
        }

        public void setResimg(String resimg) {
            this.resimg = resimg;
        }

        public String getDownload() {
            return download;
        }

        public void setDownload(String download) {
            this.download = download;
        }

        public String getFilesize() {
            return filesize;
        }

        public void setFilesize(String filesize) {
            this.filesize = filesize;
        }

        public String getIsnew() {
            return isnew;
        }

        public void setIsnew(String isnew) {
            this.isnew = isnew;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getFootimg() {
            return footimg;
        }

        public void setFootimg(String footimg) {
            this.footimg = footimg;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getBodyimg() {
            return bodyimg;
        }

        public void setBodyimg(String bodyimg) {
            this.bodyimg = bodyimg;
        }
    }
}

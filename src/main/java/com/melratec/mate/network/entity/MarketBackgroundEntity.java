/*
 * Gson maps one page of backgrounds: data lists the items, tag lists the tabs above them, and
 * reCode and reMsg tell whether the call worked. Each item carries its names, image addresses,
 * download link and size, price, points and status, and the client adds its own flags to the same
 * object. TagBean gives each tab its key and its shown value.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the background market and its tabs. Prices are in fen; status "1" means bought.
 */
public class MarketBackgroundEntity {
    private String reCode;
    private String reMsg;
    /**
     * Here data is a list directly, not a wrapper with busCode as in the template market reply.
     */
    private List<DataBean> data;
    private List<TagBean> tag;

    public String getReCode() {
        return reCode;
    }

    public String getReMsg() {
        return reMsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public List<TagBean> getTag() {
        return tag;
    }

    /**
     * Fields are public and only some have accessors; isDownload and keep are set on the client.
     */
    public static class DataBean implements Serializable {
        public String resid;
        public String resname;
        public String resimg;
        public String headimg;
        public String bodyimg;
        public String footimg;
        public String download;
        public String filesize;
        public String isnew;
        /**
         * Both price and score are ints, so a price of 600 stands for 6.00 yuan once divided by
         * 100.
         */
        public int price;
        public int score;
        /**
         * Text, so check it with "1".equals(status); a null status then counts as not bought.
         */
        public String status;
        /**
         * Neither client flag has an accessor, so code reads and writes these public fields
         * directly.
         */
        public boolean isDownload;
        public boolean keep;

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

        public String getFootimg() {
            return footimg;
        }

        public void setFootimg(String footimg) {
            this.footimg = footimg;
        }

        public String getDownload() {
            return download;
        }

        public void setDownload(String download) {
            this.download = download;
        }

        public String getFilesize() {
            // filesize, isnew, score and status have getters only, while price has no accessor at
            // all; set these through the public fields.
            return filesize;
        }

        public String getIsnew() {
            return isnew;
        }

        public int getScore() {
            return score;
        }

        public String getStatus() {
            return status;
        }
    }

    public static class TagBean {
        private String key;
        private String value;
        private String isclassic;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public String getIsclassic() {
            return isclassic;
        }
    }
}

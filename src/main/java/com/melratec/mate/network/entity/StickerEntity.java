/*
 * Reply with an int total and a list of DataBean stickers.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class StickerEntity {

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean {

        public String resname;
        public String resimg;
        public String discolor;
        public String resType;
        public String resid;
        public int price;
        public String tips;
        /**
         * isnew is a String, while isDownload is a primitive boolean that defaults to false.
         */
        public String isnew;
        public int score;
        public boolean isDownload;
    }
}

/*
 * Serializable response model listing albums. Its total is a String, unlike the int total in the
 * other list models, so numeric use needs parsing. DataBean can be built empty or fully from code
 * through its nine-argument constructor.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class DiaryBookEntity implements Serializable {

    public String reMsg;
    public String reCode;
    public String total;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String albumId;
        public String albumImgUrl;
        public String albumImgName;
        public String coverCode;
        public String albumName;
        public String textAlign;
        public int diaryNum;
        /**
         * isPublic is a String, not a boolean, so checks must compare text.
         */
        public String isPublic;
        public String pwd;

        /**
         * Eight of the nine parameters are Strings in a fixed order, so a swapped pair still
         * compiles; only diaryNum is an int.
         */
        public DataBean(String albumId, String albumImgUrl, String albumImgName, String coverCode,
                        String albumName, String textAlign, int diaryNum, String isPublic, String pwd) {
            this.albumId = albumId;
            this.albumImgUrl = albumImgUrl;
            this.albumImgName = albumImgName;
            this.coverCode = coverCode;
            this.albumName = albumName;
            this.textAlign = textAlign;
            this.diaryNum = diaryNum;
            this.isPublic = isPublic;
            this.pwd = pwd;
        }

        /**
         * Needed because the explicit constructor removes Java's implicit default one.
         */
        public DataBean() {
        }
    }
}

/*
 * Serializable reply tree. The outer reCode and reMsg sit beside a DataBean, which holds busCode,
 * busMsg and a list of ComAlbumBean albums. ComAlbumBean defines only a twelve-argument
 * constructor, so Java supplies no no-argument constructor for it.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class SharingDiaryBookEntity implements Serializable{



    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean implements Serializable{

        public String busCode;
        public String busMsg;
        public List<ComAlbumBean> comAlbumList;

        /**
         * All fields stay public, so values set through the constructor can still be changed
         * afterwards.
         */
        public static class ComAlbumBean implements Serializable{

            public String albumImgName;
            public String albumName;
            public String themeId;
            public String coverId;
            public int userNum;
            public int visibleDomain;
            public String themeName;
            public String adminId;
            public String albumImgUrl;
            public int diaryNum;
            public String albumId;
            public int ivtAuthority;

            /**
             * The parameter order differs from the field order. The ids and names come first, then
             * the four ints diaryNum, userNum, visibleDomain and ivtAuthority, and adminId comes
             * last. Swapping two int or two String arguments compiles silently, so check the order
             * at each call.
             */
            public ComAlbumBean(String albumId, String albumName, String coverId, String albumImgUrl, String albumImgName, String themeId, String themeName, int diaryNum, int userNum, int visibleDomain, int ivtAuthority, String adminId) {
                this.albumImgName = albumImgName;
                this.albumName = albumName;
                this.themeId = themeId;
                this.coverId = coverId;
                this.userNum = userNum;
                this.visibleDomain = visibleDomain;
                this.themeName = themeName;
                this.adminId = adminId;
                this.albumImgUrl = albumImgUrl;
                this.diaryNum = diaryNum;
                this.albumId = albumId;
                this.ivtAuthority = ivtAuthority;
            }
        }
    }
}

/*
 * A plain public-field holder for an album listing response: three counts, a list of album
 * DataBean entries and the total, reCode and reMsg fields. It has no logic of its own.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class UserCenterEntity {
    public int albumNum;
    public int comAlbumNum;
    public int zanNum;
    public List <DataBean> data;

    public static class DataBean {
        public String albumImgUrl;
        public String albumId;
        public String isPublic;
        public String pwd;
        public String albumImgName;
        public String albumName;
        public int diaryNum;
    }


    public int total;
    public String reCode;
    public String reMsg;
}

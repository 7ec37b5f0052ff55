/*
 * Holds a parsed album-list response: a top-level code and message pair, then a data object with
 * its own code and message and a list of album entries, each carrying ids, name, cover image,
 * diary count, flag strings and a password.
 */
package com.melratec.mate.network;

import java.io.Serializable;
import java.util.List;

public class AllDiaryBookEntity implements Serializable {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String busCode;
        public String busMsg;
        public List<AlbumListBean> albumList;

        public static class AlbumListBean {
            public String albumId;
            public String userId;
            public String albumName;
            public String albumImgUrl;
            public String albumImgName;
            public int diaryNum;
            public String isShare;
            public String isPublic;
            public String pwd;
            public String coverCode;
        }

    }
}

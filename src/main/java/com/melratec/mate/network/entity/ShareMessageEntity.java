/*
 * Reply holder nesting a DataBean with a busCode and busMsg pair and a list of ComAlbumMsgListBean
 * entries.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class ShareMessageEntity {


    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String busCode;
        public String busMsg;
        public List<ComAlbumMsgListBean> comAlbumMsgList;

        /**
         * Every field of an entry, createTime included, is a String, so any date handling must
         * parse createTime itself.
         */
        public static class ComAlbumMsgListBean {
            public String userId;
            public String userImg;
            public String albumId;
            public String context;
            public String createTime;
            public String userName;
            public String newsId;
        }
    }
}

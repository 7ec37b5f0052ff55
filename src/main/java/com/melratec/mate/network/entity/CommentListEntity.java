/*
 * Response model with total and a list of comments. Each comment has an id, a time, author fields,
 * content, reply user and reply content, and an img string.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class CommentListEntity {

    public int total;
    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean {
        public String commentid;
        public String addtime;
        public String userid;
        public String userimg;
        public String username;
        public String content;
        public String replyuser;
        public String replycontent;
        public String img;
    }
}

/*
 * Response model whose data returns a comment's addtime and commentid.
 */
package com.melratec.mate.network.entity;

public class DiaryAddCommentEntity {

    public DataBean data;
    public String reMsg;
    public String reCode;

    public static class DataBean {
        public String addtime;
        public String commentid;
    }
}

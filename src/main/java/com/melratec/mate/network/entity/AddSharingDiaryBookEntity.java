/*
 * Response model whose single data object carries a busCode/busMsg pair and an albumId, beside the
 * outer reCode and reMsg.
 */
package com.melratec.mate.network.entity;

public class AddSharingDiaryBookEntity {

    public DataBean data;
    public String reMsg;
    public String reCode;

    public static class DataBean {
        public String busCode;
        public String busMsg;
        public String albumId;
    }
}

/*
 * Reply holder whose DataBean adds an int diaryNum to the busCode and busMsg pair.
 */
package com.melratec.mate.network.entity;

public class ShareDiaryNumEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String busCode;
        public String busMsg;
        public int diaryNum;
    }
}

/*
 * Reply holder whose DataBean carries only an int score, zero when never set.
 */
package com.melratec.mate.network.entity;

public class ShareDiaryScoreEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public int score;
    }
}

/*
 * Reply holder for one DataBean of string fields plus an int actnum.
 */
package com.melratec.mate.network.entity;

public class TribeDetailEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public String img;
        public String desc;
        public int actnum;
        public String subImg;
        public String tribeid;
        public String sub;
    }
}

/*
 * Response model whose data returns business codes, plus day, img, an int score and context text.
 */
package com.melratec.mate.network.entity;

public class DaySignEntity {

    public DataBean data;
    public String reMsg;
    public String reCode;

    public static class DataBean {
        public String busCode;
        public String busMsg;
        public String day;
        public String img;
        public int score;
        public String context;
    }
}

/*
 * Holds reCode, reMsg and a list of entries, each pairing day, desc and type strings with an int
 * score.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class IntegralConsumeEntity {

    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean {

        public String day;
        public int score;
        public String desc;
        public String type;
    }
}

/*
 * Weekly sign-in response holder: the status pair plus one DataBean with the current day, sign
 * counts, a score and one SignlistBean per listed day.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class WeekSignEntity {
    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String day;
        public int signnum;
        public int totalsign;
        public int score;
        public List <SignlistBean> signlist;

        /**
         * One day's entry, with flags for signed, doubled and gift, that day's score and a content
         * string.
         */
        public static class SignlistBean {
            public String day;
            public boolean issign;
            public boolean isdouble;
            public int score;
            public boolean isgift;
            public String content;
        }
    }
}

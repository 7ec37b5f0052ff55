/*
 * Holds a taste detail response: reCode and reMsg wrap a DataBean, whose tasteDet carries title,
 * intro, pic, tid and dNum.
 */
package com.melratec.mate.adapter;

/**
 * 风味详情
 */

public class TasteDetailEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;


    public static class DataBean {

        public TasteDetBean tasteDet;
        public String busCode;
        public String busMsg;


        public static class TasteDetBean {

            public String title;
            public String intro;
            public int dNum;
            public String pic;
            public String tid;

        }
    }
}

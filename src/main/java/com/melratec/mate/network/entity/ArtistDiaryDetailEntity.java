/*
 * Response model nesting reCode/reMsg, a data object with busCode/busMsg, and a MatterBean of text
 * fields in which price is a String and datas is one string.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;

public class ArtistDiaryDetailEntity {

    public DataBean data;
    public String reMsg;
    public String reCode;

    public static class DataBean {
        public String busCode;
        public String busMsg;
        public MatterBean matter;

        /**
         * Only MatterBean is Serializable, so it is the part that can be passed on by itself.
         */
        public static class MatterBean implements Serializable {
            public String desc;
            public String price;
            public String style;
            public String title;
            public String type;
            public String datas;
        }
    }
}

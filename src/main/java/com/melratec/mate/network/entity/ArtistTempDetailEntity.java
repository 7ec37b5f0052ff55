/*
 * Response model for one material entry, with sizes, sale count and title kept as strings and
 * datas as a single string.
 */
package com.melratec.mate.network.entity;

public class ArtistTempDetailEntity {

    public DataBean data;
    public String reMsg;
    public String reCode;

    public static class DataBean {
        public String busCode;
        public String busMsg;
        public Matter matter;

        public static class Matter {
            public String totalHeight;
            public String img;
            public String saleNum;
            /**
             * Declared Object, so a JSON number and a JSON string arrive as different runtime
             * types; callers must check the type before using it.
             */
            public Object price;
            public String desc;
            public String pageWidth;
            public String title;
            public String mid;
            public String pageHeight;
            public String datas;
        }
    }
}

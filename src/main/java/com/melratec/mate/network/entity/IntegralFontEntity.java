/*
 * Gson maps the list of fonts that can be bought with points: reCode and reMsg describe the call,
 * and data carries the business code, its message and fontList. Each FontListBean holds one font
 * as the server sent it, plus the client's download flag.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The fonts that can be exchanged for points. price is the number of points, as text.
 */
public class IntegralFontEntity {
    private String reCode;
    private String reMsg;
    private DataBean data;

    public String getReCode() {
        return reCode;
    }

    public String getReMsg() {
        return reMsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String busCode;
        private String busMsg;
        private List<FontListBean> fontList;

        public String getBusCode() {
            return busCode;
        }

        public String getBusMsg() {
            return busMsg;
        }

        public List<FontListBean> getFontList() {
            return fontList;
        }

        /**
         * Serializable, since the font list is handed to the detail screen. isDownloading is set
         * on the client while the font file downloads.
         */
        public static class FontListBean implements Serializable {
            private String fid;
            private String name;
            private String desc;
            private String img;
            private String rimg;
            private String comp;
            /**
             * Being text, price must be parsed before any sum or comparison;
             * Integer.parseInt("30") gives 30, while an empty or non-numeric value throws
             * NumberFormatException.
             */
            private String price;
            private String fmd5;
            /**
             * Of all the server fields, only isbuy has a setter, so the client can change it
             * locally while the other fields stay as the server sent them.
             */
            private boolean isbuy;
            /**
             * It starts out false for each parsed font unless the reply happens to carry a key of
             * the same name.
             */
            public boolean isDownloading;

            public String getFid() {
                return fid;
            }

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public String getImg() {
                return img;
            }

            public String getRimg() {
                return rimg;
            }

            public String getComp() {
                return comp;
            }

            public String getPrice() {
                return price;
            }

            public String getFmd5() {
                return fmd5;
            }

            public boolean isIsbuy() {
                return isbuy;
            }

            public void setIsbuy(boolean isbuy) {
                this.isbuy = isbuy;
            }
        }
    }
}

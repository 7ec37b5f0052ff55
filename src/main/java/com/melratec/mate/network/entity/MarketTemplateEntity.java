/*
 * Gson maps the template market reply in two layers: reCode and reMsg describe the call, and data
 * holds busCode, busMsg, the tab list and the templates. Each TempListBean is one template with
 * its name, image, new mark, price, points and status, and the client adds isDownload. TagListBean
 * pairs a tab key with its shown text.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the template market: its tabs and templates. Prices are in fen; status "1" means
 * bought.
 */
public class MarketTemplateEntity {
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
        private List<TagListBean> tagList;
        /**
         * The tags and the templates arrive as two separate lists, and nothing in a template names
         * its tab here.
         */
        private List<TempListBean> tempList;

        public String getBusCode() {
            return busCode;
        }

        public String getBusMsg() {
            return busMsg;
        }

        public List<TagListBean> getTagList() {
            return tagList;
        }

        public List<TempListBean> getTempList() {
            return tempList;
        }

        public static class TagListBean {
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * isDownload is set on the client from the local template table.
         */
        public static class TempListBean implements Serializable {
            private String id;
            private String name;
            private String imageSign;
            private String isNew;
            /**
             * An int in fen, so 990 is shown as 9.90 yuan once divided by 100.
             */
            private int price;
            private int score;
            /**
             * Text, so check it with "1".equals(getStatus()); a null status then counts as not
             * bought.
             */
            private String status;
            /**
             * Unlike the other fields, which each have a getter and a setter, this flag is public
             * and has no accessors.
             */
            public boolean isDownload;

            /**
             * Gson can use this no-argument constructor when it creates each parsed template.
             */
            public TempListBean() {
            }

            /**
             * Builds a template known only by its id; every other field stays null, 0 or false
             * until it is set.
             */
            public TempListBean(String id) {
                this.id = id;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImageSign() {
                return imageSign;
            }

            public void setImageSign(String imageSign) {
                this.imageSign = imageSign;
            }

            public String getIsNew() {
                return isNew;
            }

            public void setIsNew(String isNew) {
                this.isNew = isNew;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}

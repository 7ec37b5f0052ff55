package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Cover choices for a diary book. unlock tells whether the custom cover is unlocked; score is the
 * price in points for unlocking it.
 */
public class DairyCoverEntity {
    private String reMsg;
    private DataBean data;

    public String getReMsg() {
        return reMsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String busCode;
        private boolean unlock;
        public String score;
        private List<CoverListBean> coverList;

        public String getBusCode() {
            return busCode;
        }

        public boolean isUnlock() {
            return unlock;
        }

        public List<CoverListBean> getCoverList() {
            return coverList;
        }

        /**
         * Serializable, since the chosen cover is handed back to the settings screen in an intent.
         */
        public static class CoverListBean implements Serializable {
            private String id;
            private String name;
            private String imgUrl;
            private String imgName;

            /** A cover the user made: the shown name is its imgName, as for the server's covers. */
            public CoverListBean(String id, String imgName, String imgUrl, String name) {
                this.id = id;
                this.name = name;
                this.imgUrl = imgUrl;
                this.imgName = imgName;
            }

            public String getId() {
                return id;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getImgName() {
                return imgName;
            }
        }
    }
}

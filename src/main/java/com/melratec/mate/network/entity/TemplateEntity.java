package com.melratec.mate.network.entity;

import java.util.List;

/**
 * The templates the user bought online, listed on the material management screen.
 */
public class TemplateEntity {
    private String reCode;
    private DataBean data;

    public String getReCode() {
        return reCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String busCode;
        private List<TemplateBean> tempList;

        public String getBusCode() {
            return busCode;
        }

        public List<TemplateBean> getTempList() {
            return tempList;
        }

        /**
         * isDownload and checked are set on the client: a local row is built as downloaded, and
         * checked follows the selection on the management screen.
         */
        public static class TemplateBean {
            private String id;
            private String imageSign;
            private String name;
            private String tempid;
            private boolean isDownload;
            private boolean checked;

            public TemplateBean(String id, String imageSign, String name, String tempid, boolean isDownload) {
                this.id = id;
                this.imageSign = imageSign;
                this.name = name;
                this.tempid = tempid;
                this.isDownload = isDownload;
            }

            public String getId() {
                return id;
            }

            public String getImageSign() {
                return imageSign;
            }

            public String getName() {
                return name;
            }

            public boolean isDownload() {
                return isDownload;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}

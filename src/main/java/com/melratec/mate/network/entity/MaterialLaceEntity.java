/*
 * Gson maps the list of laces the user bought: one DataBean per lace with its id, name, two image
 * fields, download link, size, new mark and type, all kept as text.
 */
package com.melratec.mate.network.entity;

import java.util.List;

/**
 * The laces the user bought online, listed on the material management screen.
 */
public class MaterialLaceEntity {
    /**
     * Only data is mapped and Gson ignores any status fields in the reply, so callers can only
     * check for a null or empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String imageSign;
        private String imageSign2;
        private String download;
        private String size;
        private String isNew;
        private String type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImageSign() {
            return imageSign;
        }

        public String getImageSign2() {
            return imageSign2;
        }

        public String getDownload() {
            return download;
        }

        public String getSize() {
            return size;
        }

        public String getIsNew() {
            return isNew;
        }

        public String getType() {
            return type;
        }
    }
}

/*
 * Collected background list response built on BaseEntity. bgList holds one DataBean per background
 * with its id, name, download link, head, body and foot images, size and new marker. DataBean is
 * Serializable so entries can be handed on with Java serialization.
 */
package com.melratec.mate.network.newentity;

import com.melratec.mate.network.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class BgCollectListEntity extends BaseEntity {

    private List<DataBean> bgList;



    public List<DataBean> getBgList() {
        return bgList;
    }

    /**
     * Stores bgList. There is no setBgList, so callers replace the list through this method.
     */
    public void setResList(List<DataBean> bgList) {
        this.bgList = bgList;
    }

    public static class DataBean implements Serializable{

        public String resid;
        public String resname;
        public String download;
        public String headimg;
        public String footimg;
        public String bodyimg;
        public String resimg;
        public String filesize;
        public String isnew;

        /**
         * Defaults to false on every new DataBean unless the response or the caller sets it.
         */
        public boolean keep;//是否选中

    }
}

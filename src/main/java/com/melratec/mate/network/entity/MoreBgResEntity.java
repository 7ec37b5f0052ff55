/*
 * Holds a result code, a message, a deprecated total, a DataBean list and a TagBean list; both
 * element types implement Serializable.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class MoreBgResEntity {
    
    public String reCode;
    public String reMsg;
    @Deprecated
    public int total;
    public List<DataBean> data;
    public List<TagBean> tag;
    
    public static class DataBean implements Serializable {
        
        public String resid;
        public String resname;
        public String resimg;
        public String headimg;
        public String bodyimg;
        public String footimg;
        public String download;
        public String filesize;
        public String isnew;
        public boolean keep;
    }
    
    public static class TagBean implements Serializable {
        public String key;
        public String value;
        public String isclassic;
        
        /**
         * TagBean has only this three-argument constructor, so it cannot be built with no
         * arguments; each argument goes straight to the field of the same name.
         */
        public TagBean(String key, String value, String isclassic) {
            this.key = key;
            this.value = value;
            this.isclassic = isclassic;
        }
    }
}

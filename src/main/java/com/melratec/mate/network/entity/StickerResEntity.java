/*
 * Serializable reply. Its data list uses StickerDataBean from the bean package, and its tag list
 * uses TagBean key and value pairs.
 */
package com.melratec.mate.network.entity;

import com.melratec.mate.bean.StickerDataBean;

import java.io.Serializable;
import java.util.List;

public class StickerResEntity implements Serializable {

    public String reCode;
    public String reMsg;
    public int total;
    public List<StickerDataBean> data;
    public List<TagBean> tag;

    public static class TagBean implements Serializable {

        public String key;
        public String value;
        public String isclassic;

        /**
         * The only constructor sets key and value. isclassic stays null unless it is assigned
         * afterwards.
         */
        public TagBean(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}

/*
 * Gson maps one page of the sticker market into StickerDataBean items and their tabs, next to
 * reCode and reMsg for the call.
 */
package com.melratec.mate.network.entity;

import com.melratec.mate.bean.StickerDataBean;

import java.util.List;

/**
 * A page of the sticker market and its tabs.
 */
public class MarketStickerEntity {
    private String reCode;
    private String reMsg;
    /**
     * Unlike the other fields, data is public, so it can also be read or replaced directly.
     */
    public List<StickerDataBean> data;
    private List<TagBean> tag;

    public String getReCode() {
        return reCode;
    }

    public String getReMsg() {
        return reMsg;
    }

    public List<StickerDataBean> getData() {
        return data;
    }

    public List<TagBean> getTag() {
        return tag;
    }

    public static class TagBean {
        public String key;
        public String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}

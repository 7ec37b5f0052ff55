/*
 * Response model whose data holds three tag lists, for style, price and category, each entry a
 * tagCode/tagName pair.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class ArtistTagEntity {

    public DataBean data;
    public String reMsg;
    public String reCode;

    public static class DataBean {
        public String busCode;
        public String busMsg;


        public List<StyleTagBean> styleTag;

        public List<PriceTagBean> priceTag;

        public List<CateTagBean> cateTag;

        public static class StyleTagBean {
            public String tagCode;
            /**
             * Only style tags carry isSelected; it is false unless set.
             */
            public boolean isSelected;
            public String tagName;
        }

        public static class PriceTagBean {
            public String tagCode;
            public String tagName;
        }

        public static class CateTagBean {
            public String tagCode;
            public String tagName;
        }
    }
}

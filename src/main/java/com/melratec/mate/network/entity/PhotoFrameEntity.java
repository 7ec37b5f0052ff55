/*
 * Groups items by tag: each DataBean carries a tag name, a type and a rate with an ArrayList of
 * ItemsBean. Item width and height are strings, so they must be parsed before being used as sizes.
 */
package com.melratec.mate.network.entity;

import java.util.ArrayList;

public class PhotoFrameEntity {
    
    public ArrayList<DataBean> data;
    public String reCode;
    public String reMsg;
    public int total;
    
    public static class DataBean {
        public ArrayList<ItemsBean> items;
        public String rate;
        public String tagName;
        public String tagType;
        
        public static class ItemsBean {
            public String height;
            public String id;
            public String imageSign;
            public String name;
            public String thumbImageSign;
            public String unlockType;
            public String width;
        }
    }
}

/*
 * Holds a result code, a message and a tag list; each TagBean pairs a string key and value with an
 * int count.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class MessageNumEntity {
    public String reCode;
    public String reMsg;
    public List<TagBean> tag;

    public static class TagBean {
        public String key;
        public String value;
        public int num;
    }
}

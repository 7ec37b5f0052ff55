/*
 * Reply whose data is a list of key and value string pairs.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class TopicTagsEntity {


    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean {

        public String key;
        public String value;
    }
}

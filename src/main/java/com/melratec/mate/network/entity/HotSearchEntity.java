/*
 * Holds reCode, reMsg and a list of DataBean entries, each made of five public string fields with
 * no behaviour.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class HotSearchEntity {

    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean {

        public String cate;
        public String relaname;
        public String showType;
        public String h5Type;
        public String relaid;
    }
}

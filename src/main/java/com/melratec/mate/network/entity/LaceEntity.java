/*
 * Holds reCode, reMsg, a total and a list of DataBean entries; size, download and isNew are
 * strings, so numeric or boolean use requires parsing, and iconSign may be null or empty.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class LaceEntity {

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String name;
        public String imageSign;
        public String imageSign2;
        public String type;
        public String tipType;
        public String size;
        public String download;
        public String isNew;
        public List<String> iconSign;
    }
}

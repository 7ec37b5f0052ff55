/*
 * Serializable response model with a total and a list of covers, each with imgUrl, imgName, id and
 * textalign.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class DiaryBookCoverEntity implements Serializable {

    public String reMsg;
    public String reCode;
    public int total;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String imgUrl;
        public String imgName;
        public String id;
        public String textalign;
    }
}

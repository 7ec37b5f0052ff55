/*
 * Response model with reCode, reMsg, an int total, and a list of items that each hold only an
 * albumId.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class AddDiaryBookEntity {

    public List<DataBean> data;
    public String reMsg;
    public String reCode;
    public int total;

    public static class DataBean {
        public String albumId;
    }
}

/*
 * Response holder for a list whose entries each carry only a diaryId, plus total and the status
 * pair.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class ZanEntity {

    public String reCode;
    public String reMsg;
    public int total;
    public List <DataBean> data;

    public static class DataBean {
        public String diaryId;
    }
}

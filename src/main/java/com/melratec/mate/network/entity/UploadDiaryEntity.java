/*
 * Serializable reply with an int total and a list of DataBean entries, each pairing a diaryId with
 * an int diarynum.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class UploadDiaryEntity implements Serializable{


    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean implements Serializable{

        public String diaryId;
        public int diarynum;
    }
}

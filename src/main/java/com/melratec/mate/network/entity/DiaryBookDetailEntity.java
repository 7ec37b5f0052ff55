/*
 * Serializable response model with a total and a list of pages. Each page carries title, renderimg
 * and diaryid, int width and height, and separate int pagenum and showpagenum values.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class DiaryBookDetailEntity implements Serializable {

    public String reMsg;
    public String reCode;
    public int total;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String title;
        public String renderimg;
        public int pageheight;
        public int pagenum;
        public int pagewidth;
        public String diaryid;
        public int showpagenum;
    }
}

/*
 * Response model listing background resources with a total. Each entry has a name, head, body and
 * foot images, download and size strings, and an int score and price.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class BgEntity {

    public List<DataBean> data;
    public String reCode;
    public String reMsg;
    public int total;

    public static class DataBean {
        public String resid;
        public String resname;
        public String resimg;
        public String headimg;
        public String bodyimg;
        public String footimg;
        public String download;
        public String isnew;
        public String filesize;
        public int score;
        public int price;


    }
}

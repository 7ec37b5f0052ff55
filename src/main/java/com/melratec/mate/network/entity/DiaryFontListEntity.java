/*
 * Holds a list of fonts, each with an id, name, image, description, integer price and bought flag.
 * Each also has two download flags that have no sample key.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class DiaryFontListEntity {

    /**
     * reCode : 1
     * reMsg : 成功
     * data : [{"fid":"","name":"","img":"","desc":"","price":0,"isbuy":false}]
     */

    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * fid :
         * name :
         * img :
         * desc :
         * price : 0
         * isbuy : false
         */

        public String fid;
        public String name;
        public String img;
        public String desc;
        public int price;
        public boolean isbuy;
        /**
         * Both download flags default to false until code sets them.
         */
        public boolean isDownload;
        public boolean isDownloading;
    }
}

/*
 * Holds a page of fonts. Each font has an id, name, fmd5, image, description, comp, integer price,
 * rimg, tips and bought flag, and the wrapper serializes as a whole.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class FontListEntity implements Serializable {


    /**
     * reCode : 1
     * reMsg : 成功
     * total : 1
     * data : [{"fid":"","name":"","fmd5":"","img":"","desc":"","comp":"","price":0,"rimg":"","tips":"","isbuy":false}]
     */

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        /**
         * fid :
         * name :
         * fmd5 :
         * img :
         * desc :
         * comp :
         * price : 0
         * rimg :
         * tips :
         * isbuy : false
         */

        public String fid;
        public String name;
        public String fmd5;
        public String img;
        public String desc;
        public String comp;
        public int price;
        public String rimg;
        public String tips;
        public boolean isbuy;
        /**
         * isDownloading has no sample key, defaults to false and is serialized with the other
         * fields.
         */
        public boolean isDownloading;
    }
}

/*
 * Holds a list of diary covers with a result code, message and total. Each cover gives its id,
 * name, cover and image addresses, and the size and offsets of its image. It also gives a
 * background, a text, and the text's position and alignment.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class DiaryCoverEntity implements Serializable {

    /**
     * reCode : 1
     * reMsg :
     * total : 1
     * data : [{"coverid":"","name":"","coverurl":"","imgurl":"","imgwidth":"","imghight":"","imgx":"","imgy":"","bg":"","text":"","texttop":"","texthori":"","textalign":""}]
     */

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean implements Serializable{
        /**
         * coverid :
         * name :
         * coverurl :
         * imgurl :
         * imgwidth :
         * imghight :
         * imgx :
         * imgy :
         * bg :
         * text :
         * texttop :
         * texthori :
         * textalign :
         */

        public String coverid;
        public String name;
        public String coverurl;
        public String imgurl;
        /**
         * Size, offsets and text position all arrive as strings, as in the sample. Layout code has
         * to parse them before doing any arithmetic with them.
         */
        public String imgwidth;
        public String imghight;
        public String imgx;
        public String imgy;
        public String bg;
        public String text;
        public String texttop;
        public String texthori;
        public String textalign;
    }
}

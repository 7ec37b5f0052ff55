/*
 * Response model whose data holds a business code pair, a userid and four image strings.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;

public class ArtistDiaryCustomBgEntity {

    public DataBean data;
    public String reMsg;
    public String reCode;

    /**
     * DataBean is Serializable while the outer entity is not, so only data can be passed on
     * through Java serialization.
     */
    public static class DataBean implements Serializable {
        public String busCode;
        public String busMsg;
        public String userid;
        public String img;
        public String bodyimage;
        public String footimage;
        public String headimage;
    }
}

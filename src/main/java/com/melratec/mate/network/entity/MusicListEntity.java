/*
 * Holds a result code, a message, a total and a list of DataBean tracks with public fields.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class MusicListEntity {
    
    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;
    
    public static class DataBean {
        
        public String id;
        public String musicres;
        public String name;
        public boolean isPlay;
        public String playurl;
        
        /**
         * This is the only constructor; playurl comes before isPlay in the arguments, unlike the
         * field order.
         */
        public DataBean(String id, String musicres, String name, String playurl, boolean isPlay) {
            this.id = id;
            this.musicres = musicres;
            this.name = name;
            this.isPlay = isPlay;
            this.playurl = playurl;
        }
    }
}

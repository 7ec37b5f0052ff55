/*
 * Holds a result code, a message, a total and a list of DataBean records with public fields.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class MaterialPasterEntity {
    
    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;
    
    public static class DataBean {
        
        public String resid;
        public String resname;
        public String isnew;
        public String discolor;
        public String tips;
        public String resimg;
        public int price;
        public int score;
        /**
         * isDownload is false on a new record and is not tied to any other field here.
         */
        public boolean isDownload;
    }
}

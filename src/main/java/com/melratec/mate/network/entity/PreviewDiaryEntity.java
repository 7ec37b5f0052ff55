/*
 * Holds DataBean records with tempid, img and pos strings and a float totalheight that reads 0
 * when unset.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class PreviewDiaryEntity {
    
    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;
    
    public static class DataBean {
        
        public String tempid;
        public String img;
        public float totalheight;
        public String pos;
    }
}

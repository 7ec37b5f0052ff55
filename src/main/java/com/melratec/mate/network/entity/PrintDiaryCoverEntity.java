/*
 * Holds a result code, a message, a total and a list of cover records, Serializable at both
 * levels. Each DataBean mixes image strings with int layout values: leftpad, toppad, textleft,
 * texttop, the cover size and a custom rectangle, all 0 when unset. textalign stays a string.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class PrintDiaryCoverEntity implements Serializable {
    
    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;
    
    public static class DataBean implements Serializable {
        
        public String coverid;
        public String covername;
        public String coverimg;
        public String cropurl;
        public String defaultimg;
        public String smallimg;
        public int leftpad;
        public String textalign;
        public int textleft;
        public int texttop;
        public int coverwidth;
        public int coverheight;
        public String subname;
        public int customleft;
        public int customtop;
        public int customwidth;
        public int customheight;
        public int toppad;
    }
}

/*
 * Keeps signnum, score and totalsign as ints, day as a string and signlist as a list of strings,
 * all public and unchecked.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class MonthSignEntity {
    
    public String reCode;
    public String reMsg;
    public DataBean data;
    
    public static class DataBean {
        
        public int signnum;
        public int score;
        public String day;
        public int totalsign;
        public List<String> signlist;
    }
}

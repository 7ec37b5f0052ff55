/*
 * DataBean nests a business code and message beside the outer result code and message, so there
 * are two levels of status; honor stays null until set.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class MedalEntity {
    
    public String reCode;
    public String reMsg;
    public DataBean data;
    
    public static class DataBean {
        
        public String busCode;
        public String busMsg;
        public List<HonorBean> honor;
        
        public static class HonorBean {
            
            public String horid;
            public String name;
            public String img;
        }
    }
}

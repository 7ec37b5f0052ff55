/*
 * Wraps a single content string in DataBean under a result code and message.
 */
package com.melratec.mate.network.entity;

public class MultiDiaryEntity {
    
    public String reCode;
    public String reMsg;
    public DataBean data;
    
    public static class DataBean {
        
        public String content;
    }
}

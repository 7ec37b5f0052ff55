/*
 * Lists DataBean entries, each a type and name string plus an int sw that reads 0 when unset.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class MessageSwitchListEntity {
    
    public String reCode;
    public String reMsg;
    public List<DataBean> data;
    
    public static class DataBean {
        
        public String type;
        public String name;
        public int sw;
    }
}

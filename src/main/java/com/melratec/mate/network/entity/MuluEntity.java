/*
 * Both levels implement Serializable, so the whole object, including its DataBean list, can go
 * through Java serialization if the list implementation allows it. pagewidth and pageheight are
 * ints that read 0 when unset.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class MuluEntity implements Serializable {
    
    @SuppressWarnings("unused")
    public String reCode;
    @SuppressWarnings("unused")
    public String reMsg;
    @SuppressWarnings("unused")
    public int total;
    public List<DataBean> data;
    
    public static class DataBean implements Serializable {
        
        public String diaryid;
        public String title;
        public int pagenum;
        public String renderimg;
        public int pagewidth;
        public int pageheight;
    }
}

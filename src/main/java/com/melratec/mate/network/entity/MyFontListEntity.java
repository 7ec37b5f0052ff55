/*
 * Font list holder that is Serializable at both levels; a DataBean can be filled by hand or copied
 * from a MyFontTable row.
 */
package com.melratec.mate.network.entity;

import com.melratec.mate.db.MyFontTable;

import java.io.Serializable;
import java.util.List;

public class MyFontListEntity implements Serializable {
    
    public int total;
    public String reMsg;
    public String reCode;
    public List<DataBean> data;
    
    public static class DataBean implements Serializable {
        
        public String desc;
        public String img;
        public String fid;
        public String name;
        public boolean isDownloading;
        public boolean isDownload;
        public String fmd5;
        
        public DataBean() {
        }
        
        /**
         * Copies desc, fid, img, name and fmd5 from the row; isDownloading and isDownload stay
         * false, and a null row throws NullPointerException.
         */
        public DataBean(MyFontTable myFontTable){
            this.desc = myFontTable.desc;
            this.fid = myFontTable.fid;
            this.img = myFontTable.img;
            this.name = myFontTable.name;
            this.fmd5 = myFontTable.fmd5;
        }
    }
}

/*
 * Holds a list of tag entries with a result code and message. Each entry gives a tag's default
 * value, image, name and type as strings.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class DiaryFirstTagEntity {

    /**
     * reCode : 1
     * reMsg : 成功
     * data : [{"tagdefault":"","tagimg":"","tagname":"","tagtype":""}]
     */

    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * tagdefault :
         * tagimg :
         * tagname :
         * tagtype :
         */

        public String tagdefault;
        public String tagimg;
        public String tagname;
        public String tagtype;

        /**
         * Stores all four strings as passed, so entries can be built in code as well as read from
         * a response.
         */
        public DataBean(String tagdefault, String tagimg, String tagname, String tagtype) {
            this.tagdefault = tagdefault;
            this.tagimg = tagimg;
            this.tagname = tagname;
            this.tagtype = tagtype;
        }
    }
}

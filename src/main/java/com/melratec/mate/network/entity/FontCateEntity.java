/*
 * Holds a list of font categories, each an id, a name and an isSelected flag, with a result code
 * and message.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class FontCateEntity {

    /**
     * reCode : 1
     * reMsg :
     * data : [{"cid":"","name":"","isSelected":false}]
     */

    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * cid :
         * name :
         * isSelected : false
         */

        public String cid;
        public String name;
        public boolean isSelected;

        /**
         * Stores all three values as passed; the only constructor requires isSelected to be given.
         */
        public DataBean(String cid, String name, boolean isSelected) {
            this.cid = cid;
            this.name = name;
            this.isSelected = isSelected;
        }
    }
}

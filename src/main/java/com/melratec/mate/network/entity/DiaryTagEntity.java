/*
 * Holds a list of diary tags with a result code, message and total. Each tag has a name, a type
 * and an isSelected flag.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class DiaryTagEntity {

    /**
     * reCode : 1
     * reMsg : 成功
     * total : 1
     * data : [{"tagName":"","tagType":"","isSelected":false}]
     */

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * tagName :
         * tagType :
         * isSelected : false
         */

        public String tagName;
        public String tagType;
        public boolean isSelected;


        /**
         * Leaves isSelected false; the three-argument form can start a tag as selected.
         */
        public DataBean(String tagName, String tagType) {
            this.tagName = tagName;
            this.tagType = tagType;
        }

        public DataBean(String tagName, String tagType, boolean isSelected) {
            this.tagName = tagName;
            this.tagType = tagType;
            this.isSelected = isSelected;
        }
    }
}

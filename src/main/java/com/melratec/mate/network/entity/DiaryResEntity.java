/*
 * Holds a list of diary resource tags, each with a tag name, tag type, type and unlock type as
 * strings, plus a result code, message and total.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class DiaryResEntity {

    /**
     * reCode : 1
     * reMsg : 成功
     * total : 1
     * data : [{"tagName":"","tagType":"","type":"","unlockType":""}]
     */

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * tagName :
         * tagType :
         * type :
         * unlockType :
         */

        public String tagName;
        public String tagType;
        public String type;
        public String unlockType;
    }
}

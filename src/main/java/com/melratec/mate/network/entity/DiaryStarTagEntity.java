/*
 * Holds a list of key and value string pairs with the usual result code, message and total.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class DiaryStarTagEntity {

    /**
     * reCode : 1
     * reMsg : 成功
     * total : 1
     * data : [{"key":"","value":""}]
     */

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * key :
         * value :
         */

        public String key;
        public String value;
    }
}

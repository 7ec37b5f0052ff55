/*
 * Holds the reply to a free payment request: a result code and message, plus a business code and
 * message inside data.
 */
package com.melratec.mate.network.entity;

public class FreePayEntity {

    /**
     * reCode :
     * reMsg :
     * data : {"busCode":"10001","busMsg":"成功"}
     */

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        /**
         * busCode : 10001
         * busMsg : 成功
         */

        public String busCode;
        public String busMsg;
    }
}

package com.melratec.mate.network.entity;

public class EmptyEntityNew {

    /**
     * reCode : 1
     * reMsg : 成功
     * data : {"busCode":"10001","busMsg":"操作成功"}
     */

    public String reCode;
    public String reMsg;
    public DataBean data;

    /**
     * This is a non-static inner class, so each DataBean needs an EmptyEntityNew instance to
     * exist.
     */
    public class DataBean {
        /**
         * busCode : 10001
         * busMsg : 操作成功
         */

        public String busCode;
        public String busMsg;
    }
}

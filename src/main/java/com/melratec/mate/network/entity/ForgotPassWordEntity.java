package com.melratec.mate.network.entity;

public class ForgotPassWordEntity {

    /**
     * reCode : 1
     * reMsg : 成功
     * data : {"busCode":"10001","busMsg":"操作成功","pwd":""}
     */

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        /**
         * busCode : 10001
         * busMsg : 操作成功
         * pwd :
         */

        public String busCode;
        public String busMsg;
        /**
         * pwd comes back inside data, next to busCode and busMsg.
         */
        public String pwd;
    }
}

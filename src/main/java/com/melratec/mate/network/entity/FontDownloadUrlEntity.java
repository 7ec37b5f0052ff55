package com.melratec.mate.network.entity;

public class FontDownloadUrlEntity {

    /**
     * reCode : 1
     * reMsg : 下载地址获取成功
     * data : {"busCode":"10001","busMsg":"下载地址获取成功","load":""}
     */

    public String reCode;
    public String reMsg;
    /**
     * The result is reported twice: reCode at the top level and busCode inside data.
     */
    public DataBean data;

    public static class DataBean {
        /**
         * busCode : 10001
         * busMsg : 下载地址获取成功
         * load : font file download url
         */

        public String busCode;
        public String busMsg;
        public String load;
    }
}

package com.melratec.mate.network.entity;

public class FontAliPayEntity {


    /**
     * reCode :
     * reMsg :
     * data : {"param":""}
     */


    public String reCode;
    public String reMsg;
    /**
     * The payload is the single string data.param.
     */
    public DataBean data;

    public static class DataBean {
        /**
         * param : signed Alipay order string
         */

        public String param;
    }
}

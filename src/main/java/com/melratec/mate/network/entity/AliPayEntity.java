/*
 * Response model whose data object carries one param string beside reCode and reMsg.
 */
package com.melratec.mate.network.entity;

public class AliPayEntity {

    public DataBean data;
    public String reMsg;
    public String reCode;

    public static class DataBean {
        public String param;
    }
}

/*
 * Minimal reply: reCode and reMsg, plus a DataBean holding only busCode and busMsg.
 */
package com.melratec.mate.network.entity;

public class ResponseEntity{

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public String busCode;
        public String busMsg;
    }
}

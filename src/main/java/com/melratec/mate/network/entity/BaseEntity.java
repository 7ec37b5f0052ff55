/*
 * Common envelope holding private reCode, reMsg, busCode and busMsg, exposed through getters only,
 * plus a public data object. With no setters, the private fields can be filled only by
 * reflection-based deserialization.
 */
package com.melratec.mate.network.entity;

public class BaseEntity {
    private String reCode;
    private String reMsg;
    private String busCode;
    private String busMsg;
    /**
     * data carries its own busCode/busMsg and retCode/retMsg; the top-level getters never read
     * from it.
     */
    public BaseEntity.DataBean data;

    public String getReCode() {
        return reCode;
    }

    public String getReMsg() {
        return reMsg;
    }

    public String getBusCode() {
        return busCode;
    }

    public String getBusMsg() {
        return busMsg;
    }

    public static class DataBean {
        public String busCode;
        public String busMsg;
        public String retCode;
        public String retMsg;


    }
}

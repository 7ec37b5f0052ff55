/*
 * Reply holder whose DataBean carries only busCode and busMsg.
 */
package com.melratec.mate.network.entity;

public class UploadMyResEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public String busCode;
        public String busMsg;
    }
}

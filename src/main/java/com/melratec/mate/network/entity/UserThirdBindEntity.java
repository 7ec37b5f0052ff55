/*
 * Bind response holder: the status pair plus one DataBean with a bindType and a userName.
 */
package com.melratec.mate.network.entity;

public class UserThirdBindEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String bindType;
        public String userName;
    }
}

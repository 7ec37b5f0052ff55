/*
 * Reply holder whose DataBean carries a boolean iscare and an int carenum.
 */
package com.melratec.mate.network.entity;

public class UserCareDetailEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean{

        public boolean iscare;
        public int carenum;
    }
}

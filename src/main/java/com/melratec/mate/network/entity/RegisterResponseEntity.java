/*
 * Holder with public fields that pairs reCode and reMsg with a DataBean of userId, userImg and an
 * int age.
 */
package com.melratec.mate.network.entity;

public class RegisterResponseEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public String userId;
        public String userImg;
        public int age;
    }
}

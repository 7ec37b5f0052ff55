/*
 * Login response holder with reCode, reMsg, a total and a list of user DataBean records. DataBean
 * is Serializable, so a record can be stored with Java serialization, for example in a Bundle.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;
import java.util.List;

public class UserLoginEntity {
    public String reCode;
    public String reMsg;
    public int total;

    public List <DataBean> data;

    public static class DataBean implements Serializable {
        public String age;
        public String loginType;
        public String mobile;
        public String sex;
        public String userId;
        public String userImg;
        public String userName;
        public String userSign;
    }
}

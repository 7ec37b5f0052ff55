/*
 * Response model with reCode, reMsg, total, and a list of users each with an id, an image and a
 * name.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class BlackEntity {

    public String reMsg;
    public String reCode;
    public int total;
    public List<DataBean> data;

    public static class DataBean {
        public String userid;
        public String userimg;
        public String username;
    }
}

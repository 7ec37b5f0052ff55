/*
 * Holds a result code, a message, a total and user records; iscare reads false and likenum 0 until
 * set.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class RecommendUserEntity {

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;
    
    public static class DataBean {

        public boolean iscare;
        public String userimg;
        public String nick;
        public String userid;
        public int likenum;
    }
}

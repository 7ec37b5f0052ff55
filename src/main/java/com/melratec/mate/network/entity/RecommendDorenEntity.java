/*
 * Holds a result code, a message and a list of user records whose counts are ints.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class RecommendDorenEntity {

    public String reCode;
    public String reMsg;
    public List<DataBean> data;
    
    public static class DataBean {

        public String userimg;
        public String username;
        public int likenum;
        public int fansnum;
        public String userid;

        /**
         * Starts true on any record created with new, rather than the Java default of false.
         */
        public boolean isSelected = true;
    }
}

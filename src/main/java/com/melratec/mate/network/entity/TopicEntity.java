/*
 * Reply with an int total and a list of DataBean entries, each holding actnum, tribeid, img and
 * desc.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class TopicEntity{

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean {

        public int actnum;
        public String tribeid;
        public String img;
        public String desc;
    }
}

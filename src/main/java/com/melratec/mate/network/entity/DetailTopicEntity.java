/*
 * Response model for one topic. It holds ids, content, img and time, three int counters, two
 * boolean flags, fansnum, the author's id, image and name, and a userhor list.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class DetailTopicEntity {

    public DataBean data;
    public String reMsg;
    public String reCode;

    public static class DataBean {
        public String topicid;
        public String tribeid;
        public String content;
        public String img;
        public String addtime;
        public int commentnum;
        public int praisenum;
        public int sharenum;
        public boolean ispraise;
        public boolean iscare;
        public int fansnum;
        public List<UserHor> userhor;
        public String userid;
        public String userimg;
        public String username;

        /**
         * Each UserHor pairs an img with a horid; being static, it can be created without a
         * DataBean instance.
         */
        public static class UserHor {
            public String img;
            public String horid;
        }
    }
}

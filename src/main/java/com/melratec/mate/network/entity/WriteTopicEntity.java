/*
 * Response holder for writing a topic: the status pair plus the new topicid and addtime.
 */
package com.melratec.mate.network.entity;

public class WriteTopicEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String topicid;
        public String addtime;
    }
}

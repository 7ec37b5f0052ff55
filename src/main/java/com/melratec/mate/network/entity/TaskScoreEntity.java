/*
 * Reply holder whose DataBean carries only busCode and busMsg.
 */
package com.melratec.mate.network.entity;

/**
 * 任务积分奖励
 */
public class TaskScoreEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean{

        public String busCode;
        public String busMsg;
    }
}

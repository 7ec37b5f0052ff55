/*
 * Flat holder with three public code and message pairs (re, bus and ret), plus a private msg
 * reached through getMsg and setMsg.
 */
package com.melratec.mate.network.entity;

public class RewardScoreEntity {

    private String msg;
    public String reCode;
    public String reMsg;
    public String busMsg;
    public String busCode;
    /**
     * 1:成功
     */
    public String retCode;
    public String retMsg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

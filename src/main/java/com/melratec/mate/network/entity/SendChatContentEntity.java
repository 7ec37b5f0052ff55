/*
 * Serializable reply whose DataBean carries a message id, an addtime string and two int indexes.
 * It also has its own retcode and retmsg pair beside the outer reCode and reMsg.
 */
package com.melratec.mate.network.entity;

import java.io.Serializable;

public class SendChatContentEntity implements Serializable {


    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean implements Serializable {

        public String messid;
        public int index;
        public String addtime;
        public String retcode;
        public String retmsg;
        public int lastindex;
    }
}

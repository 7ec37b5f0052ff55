/*
 * Response model whose data returns an orderid and a lowercase remsg distinct from the outer
 * reMsg.
 */
package com.melratec.mate.network.entity;

public class CommitOrderEntity {
    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String orderid;
        public String remsg;
    }
}

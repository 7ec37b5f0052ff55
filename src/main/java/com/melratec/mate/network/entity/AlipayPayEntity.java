/*
 * Response model where data wraps one param string, next to reCode and reMsg.
 */
package com.melratec.mate.network.entity;

public class AlipayPayEntity {

    public DataBean data;
    public String reMsg;
    public String reCode;

    public static class DataBean {
        public String param;
    }
}

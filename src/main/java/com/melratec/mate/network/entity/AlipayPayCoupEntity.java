/*
 * Response model holding reCode, reMsg and a data object with a single param string.
 */
package com.melratec.mate.network.entity;

public class AlipayPayCoupEntity {

    public DataBean data;
    public String reMsg;
    public String reCode;

    public static class DataBean {
        public String param;
    }
}

/*
 * Response model with reCode, reMsg and a data object holding a single addressid.
 */
package com.melratec.mate.network.entity;

public class AddAddressEntity {

    public DataBean data;
    public String reMsg;
    public String reCode;

    public static class DataBean {
        public String addressid;
    }
}

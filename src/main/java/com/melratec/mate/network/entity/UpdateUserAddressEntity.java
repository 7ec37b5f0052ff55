/*
 * Reply holder whose DataBean adds a userId to busCode and busMsg.
 */
package com.melratec.mate.network.entity;

public class UpdateUserAddressEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    /**
     * An inner class, not a static one, so each instance needs an enclosing
     * UpdateUserAddressEntity.
     */
    public class DataBean{
        public String busCode;
        public String busMsg;
        public String userId;
    }
}

/*
 * Holds a result code, a message and a DataBean whose single param string is carried unchanged.
 */
package com.melratec.mate.network.entity;

public class MaterialAliPayEntity {

    @SuppressWarnings("unused")
    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String param;
    }
}

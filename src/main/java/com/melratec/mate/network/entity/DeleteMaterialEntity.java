package com.melratec.mate.network.entity;

/**
 * Reply to deleting downloaded materials on the server.
 */
public class DeleteMaterialEntity {
    private String reCode;
    private String reMsg;

    public String getReCode() {
        return reCode;
    }

    public String getReMsg() {
        return reMsg;
    }
}

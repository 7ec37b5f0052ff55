package com.melratec.mate.network.entity;

/**
 * Reply to recovering or deleting a diary in the recycle bin.
 */
public class RecycleDiaryEntity {
    private String reCode;

    public String getReCode() {
        return reCode;
    }
}

package com.melratec.mate.network.entity;

import java.io.Serializable;

/**
 * Server notice shown by DialogActivity; busCode "9010" asks the user to save a draft.
 */
public class ReleaseNoteEntity implements Serializable {
    private String busCode;
    private String busMsg;

    public String getBusCode() {
        return busCode;
    }

    public String getBusMsg() {
        return busMsg;
    }
}

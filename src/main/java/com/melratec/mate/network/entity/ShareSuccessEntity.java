/*
 * Holds a single private reCode string behind a getter and a setter.
 */
package com.melratec.mate.network.entity;

public class ShareSuccessEntity {

    private String reCode;

    public void setReCode(String reCode) {
        this.reCode = reCode;
    }

    public String getReCode() {
        return reCode;
    }
}

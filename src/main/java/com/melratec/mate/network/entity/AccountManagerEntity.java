/*
 * Holds one account-manager row. One constructor describes an account by type, bind state and
 * name; the other describes a login device with status and imei and marks isLoginDevice true.
 */
package com.melratec.mate.network.entity;

public class AccountManagerEntity {
    public String type, name, imei;
    public boolean isLoginDevice;
    public int status;
    public boolean isBind;

    /**
     * Leaves imei null, status 0 and isLoginDevice false.
     */
    public AccountManagerEntity(String type, boolean isBind, String name) {
        this.type = type;
        this.isBind = isBind;
        this.name = name;
    }

    public AccountManagerEntity(String type, String name, int status, String imei) {
        this.name = name;
        this.type = type;
        this.imei = imei;
        this.isLoginDevice = true;
        this.status = status;
    }
}

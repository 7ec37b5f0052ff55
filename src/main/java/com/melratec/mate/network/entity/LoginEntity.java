/*
 * Flat holder of four public strings: reCode, reMsg, busCode and busMsg.
 */
package com.melratec.mate.network.entity;

public class LoginEntity {
    public String reCode;
    public String reMsg;
    public String busCode;
    public String busMsg;
}

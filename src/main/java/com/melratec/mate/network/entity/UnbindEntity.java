/*
 * Carries only the reCode and reMsg strings, with no data payload.
 */
package com.melratec.mate.network.entity;

/**
 * 设备解绑
 */
public class UnbindEntity {

    public String reCode;
    public String reMsg;
}

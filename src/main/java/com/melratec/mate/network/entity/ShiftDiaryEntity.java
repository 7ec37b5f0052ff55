/*
 * Carries only the reCode and reMsg strings, with no data payload.
 */
package com.melratec.mate.network.entity;

public class ShiftDiaryEntity {

    public String reCode;
    public String reMsg;
}

/*
 * Carries one admin id string, stored as given without any checks.
 */
package com.melratec.mate.utils.rx;

public class SharingDiaryShiftManageEvent {

    public String adminId;

    public SharingDiaryShiftManageEvent(String adminId) {
        this.adminId = adminId;
    }
}

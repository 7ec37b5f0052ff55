/*
 * Pairs a user id string with a boolean flag in public fields set by the constructor.
 */
package com.melratec.mate.utils.rx;

public class CareEvent {
    public String userid;
    public boolean isCared;

    public CareEvent(String userid, boolean isCared) {
        this.userid = userid;
        this.isCared = isCared;
    }
}

/*
 * Carries the newly set password string passed to the constructor.
 */
package com.melratec.mate.utils.rx;

public class SetPwdSuccessEvent {
    public String pwd;

    public SetPwdSuccessEvent(String pwd) {
        this.pwd = pwd;
    }
}

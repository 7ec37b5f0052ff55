/*
 * Marker event without fields, so only its type carries meaning.
 */
package com.melratec.mate.utils.rx;

/**
 * 登录成功
 */
public class SignSuccessEvent {

    public SignSuccessEvent() {
    }
}

/*
 * Holds a type string and a nickname in public fields, set once by the constructor.
 */
package com.melratec.mate.utils.rx;

public class AccountBindEvent {
    public String type;
    public String nickname;

    public AccountBindEvent(String type, String nickname) {
        this.type = type;
        this.nickname = nickname;
    }


}

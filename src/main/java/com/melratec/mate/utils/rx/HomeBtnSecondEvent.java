/*
 * Carries one int index in a public field set by the constructor.
 */
package com.melratec.mate.utils.rx;

public class HomeBtnSecondEvent {
    public int index;

    public HomeBtnSecondEvent(int index) {
        this.index = index;
    }
}

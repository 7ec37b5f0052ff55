/*
 * Carries one int count in a public field set by the constructor.
 */
package com.melratec.mate.utils.rx;

public class LaceNumEvent {
    public int number;

    public LaceNumEvent(int number) {
        this.number = number;
    }
}

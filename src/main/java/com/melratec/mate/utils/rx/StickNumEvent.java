/*
 * Carries one integer number, accepted without any range check.
 */
package com.melratec.mate.utils.rx;

public class StickNumEvent {
    public int number;

    public StickNumEvent(int number) {
        this.number = number;
    }
}

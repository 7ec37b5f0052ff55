/*
 * Carries one int count in a public field set by the constructor.
 */
package com.melratec.mate.utils.rx;

public class CustomBgNumEvent {
    public int number;

    public CustomBgNumEvent(int number) {
        this.number = number;
    }
}

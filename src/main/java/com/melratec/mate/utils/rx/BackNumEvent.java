/*
 * Carries one int count in a public field set by the constructor.
 */
package com.melratec.mate.utils.rx;

public class BackNumEvent {
    public int number;

    public BackNumEvent(int number) {
        this.number = number;
    }
}

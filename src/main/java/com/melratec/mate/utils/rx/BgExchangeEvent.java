/*
 * Carries a single int position in a public field set by the constructor.
 */
package com.melratec.mate.utils.rx;

public class BgExchangeEvent {
    public int position;

    public BgExchangeEvent(int position) {
        this.position = position;
    }
}

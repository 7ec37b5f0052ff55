/*
 * Carries a single boolean hide flag set by the constructor.
 */
package com.melratec.mate.utils.rx;

public class HideBottomEvent {
    public boolean ishide;

    public HideBottomEvent(boolean ishide) {
        this.ishide = ishide;
    }
}

/*
 * Carries one scroll delta dy, with its sign kept as given.
 */
package com.melratec.mate.utils.rx;

public class TasteScrollEvent {
    public int dy;

    public TasteScrollEvent(int dy) {
        this.dy = dy;
    }
}

/*
 * Pairs an id string with a boolean praise flag in public fields.
 */
package com.melratec.mate.utils.rx;

public class PraiseEvent {
    public String id;
    public boolean isPraise;

    public PraiseEvent(String id, boolean isPraise) {
        this.id = id;
        this.isPraise = isPraise;
    }
}

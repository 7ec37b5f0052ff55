/*
 * Carries a plain integer search type with no range check.
 */
package com.melratec.mate.utils.rx;

public class SearchEvent {
    public int type;

    public SearchEvent(int type) {
        this.type = type;
    }
}

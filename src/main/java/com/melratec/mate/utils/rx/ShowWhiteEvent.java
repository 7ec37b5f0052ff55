/*
 * Carries a single show or hide flag set at construction.
 */
package com.melratec.mate.utils.rx;

public class ShowWhiteEvent {
    public boolean isShow;

    public ShowWhiteEvent(boolean isShow) {
        this.isShow = isShow;
    }
}

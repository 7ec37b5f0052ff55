/*
 * Carries a single boolean click flag set by the constructor.
 */
package com.melratec.mate.utils.rx;

public class HomeBtnEvent {
    public boolean isClick;

    public HomeBtnEvent(boolean isClick) {
        this.isClick = isClick;
    }
}

/*
 * Carries one boolean multiple-selection flag set by the constructor.
 */
package com.melratec.mate.utils.rx;

public class MyStickerSelectEvent {

    public boolean mIsMultiple;

    public MyStickerSelectEvent(boolean isMultiple) {
        mIsMultiple = isMultiple;
    }
}

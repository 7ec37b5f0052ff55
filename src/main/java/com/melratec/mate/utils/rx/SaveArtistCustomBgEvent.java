/*
 * Marker event with no fields, so its type alone carries the meaning.
 */
package com.melratec.mate.utils.rx;

/**
 * 保存定制大师
 */

public class SaveArtistCustomBgEvent {
    public SaveArtistCustomBgEvent() {
    }
}

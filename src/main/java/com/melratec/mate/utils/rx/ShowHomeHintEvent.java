/*
 * Marker event without fields, so only its type carries meaning.
 */
package com.melratec.mate.utils.rx;

/**
 * 首页提醒
 */

public class ShowHomeHintEvent {
    public ShowHomeHintEvent() {
    }
}

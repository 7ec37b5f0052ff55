/*
 * Marker event without fields, so its type is the whole message.
 */
package com.melratec.mate.utils.rx;

/**
 * desc : 选中日记本
 */

public class SelectDiaryEvent {
    public SelectDiaryEvent() {
    }
}

/*
 * Marker event without fields, so its type is the whole message.
 */
package com.melratec.mate.utils.rx;

/**
 * desc : 选中关心我的人
 */

public class SelectCareUserEvent {
    public SelectCareUserEvent() {
    }
}

/*
 * Marker event with no fields, so only its type carries meaning.
 */
package com.melratec.mate.utils.rx;

/**
 * desc : 保存草稿
 */
public class SaveDraftEvent {

    public SaveDraftEvent() {
    }
}

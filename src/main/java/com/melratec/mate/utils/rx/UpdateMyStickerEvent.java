/*
 * Marker event without fields, so only its type carries meaning.
 */
package com.melratec.mate.utils.rx;

public class UpdateMyStickerEvent {

    public UpdateMyStickerEvent() {
    }
}

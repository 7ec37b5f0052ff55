/*
 * Carries one home tag list position, set at construction.
 */
package com.melratec.mate.utils.rx;

public class UpdateHomeTagEvent {
    public int position;

    public UpdateHomeTagEvent(int position) {
        this.position = position;
    }
}

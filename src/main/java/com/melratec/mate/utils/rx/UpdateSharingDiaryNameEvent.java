/*
 * Carries the new sharing diary name, stored as given and possibly null.
 */
package com.melratec.mate.utils.rx;

public class UpdateSharingDiaryNameEvent {

    public String name;
    public UpdateSharingDiaryNameEvent(String name) {
        this.name = name;
    }
}

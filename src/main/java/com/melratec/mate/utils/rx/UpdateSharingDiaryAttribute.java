/*
 * Carries one integer permission value for a sharing diary, with no check.
 */
package com.melratec.mate.utils.rx;

public class UpdateSharingDiaryAttribute {

    public int permission;
    public UpdateSharingDiaryAttribute(int permission) {
        this.permission = permission;
    }
}

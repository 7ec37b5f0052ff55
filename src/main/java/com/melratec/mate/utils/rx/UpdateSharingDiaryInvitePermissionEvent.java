/*
 * Carries one integer invite permission for a sharing diary, with no range check.
 */
package com.melratec.mate.utils.rx;

public class UpdateSharingDiaryInvitePermissionEvent {

    public int permission;
    public UpdateSharingDiaryInvitePermissionEvent(int permission) {
        this.permission = permission;
    }
}

/*
 * Runs the editor's getPermission step only once the app holds both external storage read and
 * write permissions. getPermissionWithCheck either calls it at once or asks the system for the
 * permissions. onRequestPermissionsResult then routes the system's answer to getPermission or
 * deniedPermission. The request code links the two calls, so the activity has to forward its
 * permission result here.
 */
package com.melratec.mate.activity;

import android.support.v4.app.ActivityCompat;

import org.jokar.permissiondispatcher.library.PermissionUtils;

final class CreateOrModifyDiaryActivityPermissionsDispatcher {
    /**
     * Request code 0 marks this request in onRequestPermissionsResult, and any other code falls to
     * default and is ignored.
     */
    private static final int REQUEST_GETPERMISSION = 0;
    private static final String[] PERMISSION_GETPERMISSION = new String[] {
        "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    private CreateOrModifyDiaryActivityPermissionsDispatcher() {
    }

    static void getPermissionWithCheck(CreateOrModifyDiaryActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETPERMISSION)) {
            target.getPermission();
        } else {
            ActivityCompat
                .requestPermissions(target, PERMISSION_GETPERMISSION, REQUEST_GETPERMISSION);
        }
    }

    static void onRequestPermissionsResult(CreateOrModifyDiaryActivity target, int requestCode,
        int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETPERMISSION:
                // For apps targeting below SDK 23 the permissions are checked again directly
                // rather than read from grantResults, and if they are not held the denial is
                // reported and the method returns early.
                if ((PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils
                    .hasSelfPermissions(target, PERMISSION_GETPERMISSION))) {
                    target.deniedPermission();
                    return;
                }
                // Only when verifyPermissions accepts grantResults does getPermission run;
                // otherwise deniedPermission is called.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getPermission();
                } else {
                    target.deniedPermission();
                }
                break;

            default:
                break;
        }
    }
}

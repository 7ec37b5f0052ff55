// Stand-in for org.jokar.permissiondispatcher.library.PermissionUtils: a working replacement written for this project
package org.jokar.permissiondispatcher.library;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.PermissionChecker;

/** Permission checks for the generated permission dispatchers, through the platform's own calls. */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** True when every permission is held (app-op denials count as not held). */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (PermissionChecker.checkSelfPermission(context, permission) != PermissionChecker.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    /** True when the request returned results and every one of them is a grant. */
    public static boolean verifyPermissions(int... grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

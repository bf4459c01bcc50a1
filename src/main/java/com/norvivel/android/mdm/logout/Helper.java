/*
 * Tells whether a package is installed with a version code of at least the given minimum.
 */
package com.norvivel.android.mdm.logout;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

class Helper {
    public static boolean isPackageExisted(int version, String targetPackage, Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info;
        try {
            // A missing package raises NameNotFoundException, which is reported as not installed.
            info = pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
        // API 28 and later read the long version code; older releases only have the int
        // versionCode field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return (info.getLongVersionCode() >= version);
        } else {
            return (info.versionCode >= version);
        }
    }
}

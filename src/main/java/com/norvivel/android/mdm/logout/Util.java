/*
 * Picks the folder LocalFiles treats as public: the app's own external files directory from API
 * 29, otherwise the shared external storage root.
 */
package com.norvivel.android.mdm.logout;

import android.os.Build;
import android.os.Environment;

import java.io.File;

public class Util {
    public static File getPublicFolder(){
        if (Build.VERSION.SDK_INT >= 29) {
            return ApplicationContext.getContext().getExternalFilesDir(null);
        }
        else {
            return Environment.getExternalStorageDirectory();
        }
    }
}

/*
 * Deletes aged private_file.apk copies from the folder that Util.getPublicFolder returns, and logs
 * each removal through AppLog.
 */
package com.norvivel.android.mdm.logout;

import java.io.File;
import java.util.Date;
import java.util.Objects;

/**
 * remove files ending in "private_file.apk" from the public folder if older than n seconds
 */
public class LocalFiles {
    private static final String TAG = "7Pl-LFL";

    /**
     * Age is now minus the last-modified time; a file goes only when its age exceeds secondsOld ×
     * 1000 ms, e.g. 604800 gives 604,800,000 ms.
     */
    public static void removePublic(int secondsOld){
        try {
            final Date date = new Date();
            File parent = new File(Util.getPublicFolder().getAbsolutePath());
            // If the folder can't be listed, listFiles returns null and requireNonNull throws; the
            // outer catch swallows that, so nothing is deleted.
            for (File file : Objects.requireNonNull(parent.listFiles())) {
                if (file.getName().endsWith("private_file.apk")) {
                    long millis       = date.getTime() - file.lastModified();
                    if (millis > secondsOld * 1000L) {
                        {
                            try {
                                String fn = file.getAbsolutePath();
                                boolean deleted = file.delete();
                                // Each attempt is logged with its path, age in ms and whether
                                // delete succeeded; when called from AppLog cleanup, this
                                // re-enters the logger.
                                AppLog.w(TAG, "Deleting file " + fn + " " + millis + " => " + deleted);
                            } catch (Throwable ex) {
                                AppLog.w(TAG, ex.getMessage());
                            }
                        }
                    }
                }
            }
        }
        catch(Throwable x){
            ;
        }
    }
}

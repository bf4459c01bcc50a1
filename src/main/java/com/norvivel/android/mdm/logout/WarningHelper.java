/*
 * Sends errors to logcat at most once per 10,000 ms; any error within that window after the last
 * logged one is dropped.
 */
package com.norvivel.android.mdm.logout;

import android.util.Log;

public class WarningHelper {
    private static final String TAG = "7PK-WH";
    /**
     * Starts at 0, so the first error is always logged.
     */
    private static long lastTime = 0;

    public static void doNotDisplay(Throwable ex){
        final long currentTime = System.currentTimeMillis();
        if (currentTime-lastTime>10000){
            lastTime = currentTime;
            Log.e(TAG,"generic error:"+ex.getMessage(), ex);
        }
    }
}

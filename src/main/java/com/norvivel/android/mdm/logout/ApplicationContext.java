/*
 * Captures the application context when the process starts, so static helpers can reach it through
 * getContext.
 */
package com.norvivel.android.mdm.logout;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class ApplicationContext extends Application {

    public static final String TAG = "7Pl-ACTX";
    private static Context context;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            context = getApplicationContext();
        } catch (Throwable ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
        Log.w(TAG, "AppContext [DONE]");
    }
}

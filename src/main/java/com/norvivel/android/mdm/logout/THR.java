/*
 * Runs code on a new thread; any Throwable is logged through AppLog.e and shown on the UI thread
 * as a long "ERROR:" toast.
 */
package com.norvivel.android.mdm.logout;

import android.app.Activity;
import android.widget.Toast;

public class THR {

    private static final String TAG = "7Pl-THRr";

    public static void TT(Activity activity, AppCode code) {
        new Thread(() -> {
            try{
                code.run();
            }
            catch(Throwable ex){
                AppLog.e(TAG,ex.getMessage(),ex);
                activity.runOnUiThread(()-> Toast.makeText(activity,"ERROR:"+ex,Toast.LENGTH_LONG).show());
            }
        }).start();
    }
}

/*
 * Single no-argument action that THR.TT runs on a background thread.
 */
package com.norvivel.android.mdm.logout;

public interface AppCode {
    void run();
}

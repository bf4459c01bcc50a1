/*
 * Exposes BuildConfig.DEBUG as VERBOSE, which is false in this build.
 */
package com.norvivel.android.mdm.logout;

class Release {
    public static final boolean VERBOSE = BuildConfig.DEBUG;
}

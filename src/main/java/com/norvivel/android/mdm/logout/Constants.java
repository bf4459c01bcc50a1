/*
 * Holds the prefix string that most log tags in these classes start with.
 */
package com.norvivel.android.mdm.logout;

public class Constants {

    public static final String TAG_PREFIX = "7Pl-";

}

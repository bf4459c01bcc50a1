package com.norvivel.android.mdm.logout;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norvivel.android.mdm.logout";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "6.17.01";
  public static final int VERSION_CODE = 61701;
}

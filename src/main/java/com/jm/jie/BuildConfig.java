package com.jm.jie;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.jm.jie";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "default_version";
  public static final int VERSION_CODE = 1203;
  public static final String VERSION_NAME = "1.2.03";
  public static final boolean LOG_DEBUG = false;
}

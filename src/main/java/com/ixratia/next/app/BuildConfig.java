package com.ixratia.next.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixratia.next.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "NEXT";
  public static final int VERSION_CODE = 15102117;
  public static final String VERSION_NAME = "1.0.0";
  public static final int CHANNEL_CODE = 2;
  public static final boolean IS_TEST = false;
}

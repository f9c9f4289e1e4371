package com.taptap.infinite;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.taptap.infinite";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "automatic_legend";
  public static final int VERSION_CODE = 32;
  public static final String VERSION_NAME = "1.0.2";
}

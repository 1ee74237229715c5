package com.fendenex.cpap;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.fendenex.cpap";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 208;
  public static final String VERSION_NAME = "1.2.2.0";
}

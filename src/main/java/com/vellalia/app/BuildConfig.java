package com.vellalia.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "chn.vellalia.newapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vellalia_0_5_china";
  public static final int VERSION_CODE = 47;
  public static final String VERSION_NAME = "1.0.5";
  public static final boolean DEVELOPER_MODE = false;
  public static final boolean ENABLE_CRASHLYTICS = true;
  public static final boolean ENABLE_LOYALTY = false;
  public static final boolean OFFLINE_MODE = true;
}

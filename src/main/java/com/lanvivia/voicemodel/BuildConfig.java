package com.lanvivia.voicemodel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.lanvivia.voicemodel";
  public static final String BUILD_TYPE = "release";
  public static final String versionCode = "7";
  public static final String ENVIRONMENT = "release";
}

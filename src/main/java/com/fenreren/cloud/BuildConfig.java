package com.fenreren.cloud;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.fenreren.cloud";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fenreren_android";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "beta_1.5.0";
  public static final String ENVIRONMENT = "release";
  public static final String VERSON_TYPE = "";
  public static final String VERSON_TYPE_STRING = "1";
  public static final String CHANNEL_NO = "1";
  public static final boolean SUPPORT_AB = false;
  public static final boolean SUPPORT_SOCIAL = true;
  public static final boolean NEED_UPDATE = true;
  public static final boolean D_VERSION = false;
  public static final String DEVICE_TYPE = "1";
  public static final String FILE_PROVIDIER_AUTHORITY = "com.fenreren.cloudming.fileProvider";
}

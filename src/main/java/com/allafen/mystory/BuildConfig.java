package com.allafen.mystory;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.allafen.business";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "business";
  public static final int VERSION_CODE = 136;
  public static final String VERSION_NAME = "4.0.2";
  public static final String AESSalt = "AES_SALT_PLACEHOLDER";
  public static final String dbKey = "DB_KEY_PLACEHOLDER";
}

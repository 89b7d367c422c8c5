package com.dalnerex.kishan;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalnerex.kishan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 27;
  public static final String VERSION_NAME = "1.0.27";
  public static final String GTM_KEY = "GTM-XXXXXXX";
  public static final String REST_HOST = "https://www.farm-portal.example/app/v5/";
}

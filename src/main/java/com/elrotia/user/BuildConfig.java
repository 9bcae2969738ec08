package com.elrotia.user;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dhaweeye.client";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 155;
  public static final String VERSION_NAME = "1.0.155";

  public static final String BASE_URL = "https://api.example/";
  public static final String INTERNATIONAL_TRAVEL_BASE_URL = "https://abroad.example/";
  public static final String MART_BASE_URL = "https://shop.example/";
  public static final String TRAVEL_BASE_URL = "https://travel.example/";
  public static final String SEARCH_URL = "https://search.example/";
  public static final String S3_BASE_URL = "https://files.example/";
  public static final String EBIRR_URL = "https://proxy.ebirr.com/api/";
}

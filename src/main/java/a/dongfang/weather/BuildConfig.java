package a.dongfang.weather;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "a.dongfang.weather";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20004;
  public static final String VERSION_NAME = "1.9.8m";
  public static final long BUILD_TIME = 1627896486473L;
  public static final String CHANNEL_INFO = "TikTok";
  public static final int PRODUCTION = 1;
  public static final boolean LOG_DEBUG = DEBUG && PRODUCTION == 0;
  public static final boolean AD_RELEASE = PRODUCTION == 1;
}

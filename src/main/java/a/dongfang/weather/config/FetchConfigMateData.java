/*
 * Persisted state for the remote config fetch, stored through the annotation-driven config
 * library. It records whether the last attempt failed on the network and how many other failures
 * have been counted.
 */
package a.dongfang.weather.config;

import lib.prefs.config.annotation.ConfigSetter;
import lib.prefs.config.annotation.ConfigFile;
import lib.prefs.config.annotation.ConfigGetter;

@ConfigFile(name = "config_fetch_mate_data")
public interface FetchConfigMateData {

    String RETRY = "APP_RETRY_TIMES";
    String IS_LAST_CHECK_ERROR = "APP_IS_LAST_CHECK_ERROR";

    //最近一次检查是否出现异常
    @ConfigGetter(key = IS_LAST_CHECK_ERROR)
    boolean isNetError();

    //最近一次检查是否出现异常
    @ConfigSetter(key = IS_LAST_CHECK_ERROR)
    void saveNetError(boolean isNetError);

    @ConfigGetter(key = RETRY)
    int getRetryTimes(int def);

    @ConfigSetter(key = RETRY)
    void saveRetryTimes(int retry);
}

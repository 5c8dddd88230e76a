/*
 * Annotated preferences interface for the config-fetch retry state: a flag for whether the last
 * failure was a connectivity error, and a retry counter read with a default the caller supplies.
 */
package app.upgrade.config;

import prefs.store.api.annotation.PrefsFile;
import prefs.store.api.annotation.PrefsGet;
import prefs.store.api.annotation.PrefsPut;

@PrefsFile(name = "config_fetch_mate_data")
public interface RetryStore {


    @PrefsGet(key = "SUPPORT_US_IS_LAST_CHECK_ERROR")
    boolean isNetError();

    @PrefsPut(key = "SUPPORT_US_IS_LAST_CHECK_ERROR")
    void saveNetError(boolean isError);

    @PrefsGet(key = "SUPPORT_US_RETRY_TIMES")
    int getRetryTimes(int defaultValue);

    @PrefsPut(key = "SUPPORT_US_RETRY_TIMES")
    void saveRetryTimes(int times);
}

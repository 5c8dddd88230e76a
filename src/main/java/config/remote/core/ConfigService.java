package config.remote.core;

import android.app.Application;

import sdk.prefs.proxy.core.ConfigProxy;

/**
 * Creates annotated settings interfaces over SharedPreferences of the builder's application.
 */
public class ConfigService {
    /**
     * May be null when the builder got none; the proxies then use DaemonApplication.getInstance().
     */
    public final Application mApplication;

    public ConfigService(Application application) {
        mApplication = application;
    }

    public <T> T create(Class<T> service) {
        return ConfigProxy.create(service, mApplication);
    }

    public static class Builder {
        public final Application mApplication;

        public Builder(Application application) {
            mApplication = application;
        }

        public ConfigService build() {
            return new ConfigService(mApplication);
        }
    }
}

/*
 * Checks settings interfaces whose methods read and write SharedPreferences, as built by
 * ConfigProxy.create and by ServiceLocator.create. Values written through one instance are read
 * back through fresh instances, so they are kept in the preferences file and not in the instance.
 * The tests also check getter defaults, two interfaces sharing a file by name, and one interface
 * written through one factory and read through the other. @Config installs App so that
 * DaemonApplication.getInstance() works, and @Before rebuilds the static ServiceLocator.service
 * for each test's application.
 */
package sdk.prefs.proxy.core;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import a.dongfang.weather.config.FetchConfigMateData;
import a.dongfang.weather.config.parser.ForecastConfig;
import a.dongfang.weather.config.parser.WallpaperConfig;
import app.daemon.DaemonApplication;
import app.update.fetch.ServiceLocator;
import config.remote.core.ConfigService;
import app.upgrade.config.RetryStore;
import app.upgrade.config.UpgradeConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The settings interfaces of both annotation families, created the way the app creates them:
 * ConfigProxy.create (remote config parsers) and ServiceLocator.create (upgrade code).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConfigProxyTest.App.class)
public class ConfigProxyTest {

    /** ConfigProxy reaches the application through DaemonApplication.getInstance(). */
    public static class App extends DaemonApplication {
    }

    /** ServiceLocator keeps the application it was first built with; each test has its own. */
    @Before
    public void useThisTestsApplication() {
        ServiceLocator.service = new ConfigService.Builder(RuntimeEnvironment.getApplication()).build();
    }

    @Test
    public void valueSetThroughInterfaceIsReadBackByAnotherInstance() {
        // Each create call gives an independent instance; only the shared preferences link the
        // two.
        FetchConfigMateData data = ConfigProxy.create(FetchConfigMateData.class);
        data.saveRetryTimes(3);
        data.saveNetError(true);

        FetchConfigMateData again = ConfigProxy.create(FetchConfigMateData.class);
        // The argument 0 is the default; 3 shows the saved value was found.
        assertEquals(3, again.getRetryTimes(0));
        assertTrue(again.isNetError());

        // setAddress and getUrl have different names but must use one stored key for the value to
        // come back.
        UpgradeConfig upgrade = ServiceLocator.create(UpgradeConfig.class);
        upgrade.setAddress("http://example.invalid/app.apk");
        upgrade.setVersion(42);
        assertEquals("http://example.invalid/app.apk", ServiceLocator.create(UpgradeConfig.class).getUrl());
        assertEquals(42, ServiceLocator.create(UpgradeConfig.class).getVersion());
    }

    @Test
    public void gettersFallBackToTheirArgumentOrTypeDefault() {
        FetchConfigMateData data = ConfigProxy.create(FetchConfigMateData.class);
        // Nothing was saved in this test, so the getter returns its argument, 5.
        assertEquals(5, data.getRetryTimes(5));
        // A getter that takes no argument falls back to its type's default: false here, null and 0
        // for upgrade below.
        assertFalse(data.isNetError());
        assertTrue(ConfigProxy.create(WallpaperConfig.class).getWallpaperDaemon(true));

        UpgradeConfig upgrade = ServiceLocator.create(UpgradeConfig.class);
        assertNull(upgrade.getUrl());
        assertEquals(0, upgrade.getVersion());
    }

    @Test
    public void bothFamiliesShareTheFileTheyName() {
        // Both interfaces name the file config_fetch_mate_data, so their writes land in one
        // SharedPreferences file.
        FetchConfigMateData mateData = ConfigProxy.create(FetchConfigMateData.class);
        RetryStore retryStore = ServiceLocator.create(RetryStore.class);
        mateData.saveRetryTimes(2);
        retryStore.saveRetryTimes(7);
        retryStore.saveNetError(true);

        SharedPreferences file = RuntimeEnvironment.getApplication()
                .getSharedPreferences("config_fetch_mate_data", Context.MODE_PRIVATE);
        // Reading the raw file checks the key names themselves: FetchConfigMateData.RETRY and
        // "SUPPORT_US_RETRY_TIMES".
        assertEquals(2, file.getInt(FetchConfigMateData.RETRY, 0));
        assertEquals(7, file.getInt("SUPPORT_US_RETRY_TIMES", 0));
        // Different keys in one file: each interface still reads its own values.
        assertEquals(2, mateData.getRetryTimes(0));
        // retryStore's saveNetError(true) used its own key, so mateData still reads false.
        assertFalse(mateData.isNetError());
        assertEquals(7, retryStore.getRetryTimes(0));
    }

    @Test
    public void configServiceServesConfigFileInterfaces() {
        // ForecastParser writes through ConfigProxy, CurrentWeatherInfoFragment reads through ServiceLocator.
        ConfigProxy.create(ForecastConfig.class).saveActive(true);
        ConfigProxy.create(ForecastConfig.class).saveLink("http://example.invalid/video");
        // saveActive and isOn must use one key, and so must saveLink and getLink, for the values
        // to cross from one factory to the other.
        ForecastConfig read = ServiceLocator.create(ForecastConfig.class);
        assertTrue(read.isOn());
        assertEquals("http://example.invalid/video", read.getLink());
    }
}

/*
 * Starts the live wallpaper service the way the system does and checks what it builds and draws
 * for a selected city: the weather it loads, the scene chosen for it, the text panel over it, and
 * how unit and theme settings reach them. Each test adds the city and waits for its cached
 * weather, creates the service, then polls until the wallpaper's dynamic component exists, which
 * marks the scene as built. Drawing uses Robolectric's native graphics, so bitmaps hold real
 * pixels that can be compared, and the engine is shadowed by AppHost.DeviceWallpaperEngine, whose
 * mFrame is read as the frame on the surface. setUp clears six static singletons so no state
 * passes between tests.
 */
package a.gau.go.launcherex.goweather.livewallpaper;

import a.dongfang.weather.AppHost;
import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.LocalWeatherDataLoader;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.setting.fragment.LiveWallpaperSettingsActivity;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.weather.module.WeatherDataManager;
import a.dongfang.weather.theme.model.ThemeDataHandler;
import a.dongfang.weather.utils.WeatherUtils;
import a.gau.go.launcherex.goweather.livewallpaper.model.WallpaperSettingBean;
import a.gau.go.launcherex.goweather.livewallpaper.model.WallpaperWeatherInfo;
import a.gau.go.launcherex.goweather.livewallpaper.model.WeatherSettingBean;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live wallpaper as the system starts it: it asks the app for the weather, builds the scene of
 * the city's weather and draws it; and the rules of its text panel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppHost.DeviceWallpaperEngine.class)
public class LiveWallpaperTest {

    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        WeatherAppState.sLoader = null;
        LocationManager.sInstance = null;
        WeatherDataManager.sWeatherDataManager = null;
        WeatherSettingController.sSettingController = null;
        LocalWeatherDataLoader.sInstance = null;
        ThemeDataHandler.sInstance = null;
    }

    @Test
    public void wallpaperDrawsTheSceneOfTheCitysWeather() throws Exception {
        addCity("440106", "天河区");
        GOWeatherWallpaperService service = Robolectric.buildService(GOWeatherWallpaperService.class).create().get();
        // This test never shows the engine on a surface, so the scene is rendered into a bitmap by
        // hand below.
        service.onCreateEngine();
        waitUntil(() -> service.mLiveWallpaper.getDynamicComponent() != null);

        assertEquals("天河区", service.mWeatherInfoControl.getWallpaperWeatherInfo().getCityName());
        // The scene type must be the icon WeatherUtils gives for "CLOUDY", the condition in the
        // weather loaded for 440106.
        assertEquals(WeatherUtils.getWeatherIcon("CLOUDY"), service.mWallpaperViewLoader.mWeatherType);
        Bitmap frame = Bitmap.createBitmap(service.mWidth, service.mHeight, Bitmap.Config.ARGB_8888);
        service.mLiveWallpaper.render(new Canvas(frame), new Paint(), 0, service.mWidth);
        // A newly created ARGB_8888 bitmap is all zeros, so a non-zero centre pixel shows that
        // render painted something.
        assertNotEquals(0, frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));

        // A switch to Fahrenheit reaches the panel: 31 °C is 88 °F.
        WeatherSettingController.getInstance().setTemperatureUnit(1);
        // The panel picks up the committed unit later, so the test polls for item 1 instead of
        // reading it at once; 31 × 9 / 5 + 32 = 87.8, which shows as 88.
        WeatherSettingController.getInstance().commit(true);
        waitUntil(() -> "88".equals(service.mWeatherInfoPanel.mWeatherInfoItems.get(1).getContent()));
        assertEquals("°F", service.mWeatherInfoPanel.mWeatherInfoItems.get(2).getContent());
    }

    @Test
    public void portraitSurfaceShowsTheWholeSceneUpright() throws Exception {
        addCity("440106", "天河区");
        Bitmap[] frameAndScene = frameAndScene();
        int x = frameAndScene[0].getWidth() / 2;
        // y is the last row of the frame and x its middle column.
        int y = frameAndScene[0].getHeight() - 1;
        // Turned sideways, the scene would leave a band at the bottom of the frame.
        assertEquals(frameAndScene[1].getPixel(x, y), frameAndScene[0].getPixel(x, y));
    }

    @Test
    public void panelShowsTheWeatherOnlyWhenTheSettingIsOn() throws Exception {
        addCity("440106", "天河区");
        // On, the frame must differ from the scene drawn alone, because the panel is painted over
        // it; off, the two must match pixel for pixel. Each pass starts a fresh service through
        // frameAndScene, so it reads the setting just committed.
        for (boolean on : new boolean[] {true, false}) {
            WeatherSettingController.getInstance().setLiveWallPaperInfoSwitch(on);
            WeatherSettingController.getInstance().commit(true);
            Bitmap[] frameAndScene = frameAndScene();
            assertEquals(on, !frameAndScene[0].sameAs(frameAndScene[1]));
        }
    }

    @Test
    public void appUpdateKeepsTheWallpapersOwnTheme() throws Exception {
        addCity("440106", "天河区");
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = "x.theme.wallpaper.rain";
        appInfo.metaData = new Bundle();
        // The package exists only as a record in Robolectric's package manager, with meta-data
        // under the key ThemeDataHandler reads.
        appInfo.metaData.putInt(ThemeDataHandler.META_THEME_TYPE, 4);
        PackageInfo theme = new PackageInfo();
        theme.packageName = appInfo.packageName;
        theme.applicationInfo = appInfo;
        shadowOf(mApp.getPackageManager()).installPackage(theme);
        // The theme is selected and committed before the service is created, so the wallpaper
        // starts with it.
        WeatherSettingController.getInstance().setLiveWallpaperPkg("x.theme.wallpaper.rain");
        WeatherSettingController.getInstance().commit(true);
        GOWeatherWallpaperService service = Robolectric.buildService(GOWeatherWallpaperService.class).create().get();
        service.onCreateEngine();
        waitUntil(() -> service.mLiveWallpaper.getDynamicComponent() != null);

        // The app itself is updated; its built-in background is still the app's background theme.
        mApp.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + mApp.getPackageName()))
                .putExtra(Intent.EXTRA_REPLACING, true));
        // Idling delivers the package-replaced broadcast; since the package replaced is the app's
        // own and not the theme, both the loader and the stored setting must still name the
        // installed theme.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("x.theme.wallpaper.rain", service.mWallpaperViewLoader.mThemePkg);
        assertEquals("x.theme.wallpaper.rain", WeatherSettingController.getInstance().getLiveBackgroundPkg());
    }

    @Test
    public void stillWallpaperRedrawsANewUnitAfterItsSurfaceIsRecreated() throws Exception {
        addCity("440106", "天河区");
        GOWeatherWallpaperService service = Robolectric.buildService(GOWeatherWallpaperService.class).create().get();
        // Unlike onCreateEngine alone, show returns an engine with a surface holder, and its frame
        // is read through the shadow below.
        WallpaperService.Engine engine = AppHost.DeviceWallpaperEngine.show(service);
        waitUntil(() -> service.mLiveWallpaper.getDynamicComponent() != null);
        SurfaceHolder surface = engine.getSurfaceHolder();
        // This is the cycle a hidden wallpaper goes through when its surface is replaced: it is
        // hidden, the surface is destroyed and then created again on the same holder, and it is
        // shown again.
        engine.onVisibilityChanged(false);
        engine.onSurfaceDestroyed(surface);
        engine.onSurfaceCreated(surface);
        engine.onVisibilityChanged(true);
        // One simulated second lets the redraw that follows becoming visible run, so the copy
        // below holds the old unit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap frame = Shadow.<AppHost.DeviceWallpaperEngine>extract(engine).mFrame;
        // The copy is read-only, so later drawing into frame cannot change what it is compared
        // with.
        Bitmap before = frame.copy(Bitmap.Config.ARGB_8888, false);

        WeatherSettingController.getInstance().setTemperatureUnit(1);
        WeatherSettingController.getInstance().commit(true);
        waitUntil(() -> "88".equals(service.mWeatherInfoPanel.mWeatherInfoItems.get(1).getContent()));
        // Another simulated second gives the engine time to redraw once the panel holds 88.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The pixels must differ from the copy, which shows the new unit was drawn after the
        // surface was recreated.
        assertFalse(frame.sameAs(before));
    }

    @Test
    public void wallpaperPickerCanOpenTheSettings() throws Exception {
        // The wallpaper picker is another app, and it can start this activity only if it is
        // exported.
        assertTrue(mApp.getPackageManager().getActivityInfo(
                new ComponentName(mApp, LiveWallpaperSettingsActivity.class), 0).exported);
    }

    /** The wallpaper's request runs the local loader and a reload at once; both parse dates. */
    @Test
    public void datesParseOnTwoThreadsAtOnce() throws Exception {
        // now is the current date in the cache's format, so dateType must return 0 for it on every
        // call.
        String now = WeatherUtils.formatCacheDate(new Date());
        Date eight = WeatherUtils.parseServerDateTimes("2026-12-16 08:00");
        // Each worker repeats 20000 times, and right stays true only if every parse equals the
        // Date made before the threads start and every dateType call returns 0. One wrong result
        // from either call makes right false for good, since &= never sets it back.
        Callable<Boolean> parse = () -> {
            boolean right = true;
            for (int i = 0; i < 20000; i++) {
                right &= eight.equals(WeatherUtils.parseServerDateTimes("2026-12-16 08:00"))
                        && WeatherUtils.dateType(now) == 0;
            }
            return right;
        };
        // invokeAll returns only after both tasks finish, so each get answers at once and
        // rethrows, wrapped, any exception its task threw.
        for (Future<Boolean> result : Executors.newFixedThreadPool(2).invokeAll(Arrays.asList(parse, parse))) {
            assertTrue(result.get());
        }
    }

    @Test
    public void unitChangeWithoutCurrentTemperatureKeepsTheLabels() {
        WallpaperWeatherInfo info = new WallpaperWeatherInfo();
        info.setCityId("440106");
        info.setCityName("天河区");
        info.setNowDesp("多云");
        info.setHighTemp(33);
        // No current temperature is set, only a high of 33 and a low of 26.
        info.setLowTemp(26);
        WallpaperSettingBean setting = new WallpaperSettingBean();
        setting.setIsDisplayInfo(1);
        setting.getDisplayInfoSettings().setNowDespVisible(1);
        setting.getDisplayInfoSettings().setHighLowTempVisible(1);
        WeatherSettingBean units = new WeatherSettingBean();
        WeatherInfoPanel panel = new WeatherInfoPanel(mApp);
        panel.init(info, units, setting, true);

        units.changeTempUnit(1);
        // Only the unit code changes, and the panel must rebuild its high and low items from info
        // in the new unit.
        panel.changeTempUnit(info, units, mApp.getResources());

        assertEquals(mApp.getString(R.string.detail_high_temp), panel.mWeatherInfoItems.get(4).getContent());
        // 33 × 9 / 5 + 32 = 91.4 shows as 91°F, and 26 gives 78.8, shown as 79°F; the low label
        // keeps its leading space.
        assertEquals("91°F", panel.mWeatherInfoItems.get(5).getContent());
        assertEquals(" " + mApp.getString(R.string.detail_low_temp), panel.mWeatherInfoItems.get(6).getContent());
        assertEquals("79°F", panel.mWeatherInfoItems.get(7).getContent());
    }

    /**
     * Starts the wallpaper as the system does and, once its scene is built and drawn, returns the
     * frame on its surface and the scene drawn alone.
     */
    private static Bitmap[] frameAndScene() throws InterruptedException {
        GOWeatherWallpaperService service = Robolectric.buildService(GOWeatherWallpaperService.class).create().get();
        WallpaperService.Engine engine = AppHost.DeviceWallpaperEngine.show(service);
        waitUntil(() -> service.mLiveWallpaper.getDynamicComponent() != null);
        // After the scene is built, one simulated second lets the engine draw it to the surface
        // before the frame is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap frame = Shadow.<AppHost.DeviceWallpaperEngine>extract(engine).mFrame;
        // The scene is rendered alone into a bitmap of the frame's size, with the same render
        // arguments as the first test, so the two can be compared pixel by pixel.
        Bitmap scene = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        service.mLiveWallpaper.render(new Canvas(scene), new Paint(), 0, service.mWidth);
        return new Bitmap[] {frame, scene};
    }

    private static void addCity(String key, String name) throws InterruptedException {
        LocationBean bean = new LocationBean();
        bean.setKey(key);
        bean.setLocalizedName(name);
        bean.setStateName(name);
        bean.setTimeZoneOffset(28800);
        bean.setSelected(true);
        LocationManager.getInstance().addLocation(bean);
        // Waiting for the summary in the memory cache ensures the city's weather has been fetched
        // before the caller starts the service.
        waitUntil(() -> WeatherDataManager.getInstance().getMemoryWeatherDataCache().getCachedSummaryWeather(key) != null);
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // Each pass advances the main looper by 100 ms of Robolectric time and sleeps 50 ms of
        // real time for background threads. The loop fails after 20 s of wall-clock time.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}

/*
 * Checks the device helpers under Robolectric with a 360 x 640 dp xhdpi screen. The network test
 * swaps the active NetworkInfo through the ConnectivityManager shadow, and the region test sets
 * the SIM country through the TelephonyManager shadow together with the JVM default Locale, which
 * @After puts back. The screen test checks dp, px and sp conversion and how measure specs are
 * resolved. The thread test runs the main looper's queue by hand through its shadow and waits on a
 * latch for the background runner.
 */
package common.base.util.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.base.util.common.RegionUtil;
import app.common.util.display.ScreenSize;
import common.library.base.thread.RemoteModuleInitializer;

/**
 * Device-state helpers that screens and jobs branch on: network state, region, screen metrics and
 * the main-thread/background runner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceUtilsTest {

    /**
     * The Application that Robolectric creates for this test; its system services are the shadowed
     * ones that the tests change.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Read when JUnit creates the test instance, which happens once per test and before any test
     * body changes the locale.
     */
    private final Locale mLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        // The default Locale is global to the JVM, so without this a later test would still run
        // with Locale.US.
        Locale.setDefault(mLocale);
    }

    /**
     * Passing null gives the state with no active network at all.
     */
    private void setActiveNetwork(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void networkStateFollowsTheActiveNetwork() {
        // Arguments: detailed state, network type, subtype 0, isAvailable true, state. Wi-Fi that
        // is connected must report NETWORK_WIFI.
        setActiveNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.isNetworkAvailable(mApp));
        assertEquals(NetworkUtils.NETWORK_WIFI, NetworkUtils.getNetworkType(mApp));

        // Mobile data counts as connected, but its type is only NETWORK_OTHER.
        setActiveNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.isConnected(mApp));
        assertEquals(NetworkUtils.NETWORK_OTHER, NetworkUtils.getNetworkType(mApp));

        // A Wi-Fi network that is disconnected gives NETWORK_NONE and not connected, even though
        // isAvailable is passed as true.
        setActiveNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetworkUtils.isNetworkConnected(mApp));
        assertEquals(NetworkUtils.NETWORK_NONE, NetworkUtils.getNetworkType(mApp));

        setActiveNetwork(null);
        assertFalse(NetworkUtils.isNetworkAvailable(mApp));
    }

    @Test
    public void regionComesFromTheSimBeforeTheLocale() {
        TelephonyManager tm = (TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE);
        // The locale is set to US so that a SIM country of cn disagrees with it and shows which
        // source wins.
        Locale.setDefault(Locale.US);
        shadowOf(tm).setSimCountryIso("cn");
        // The lower-case SIM code "cn" comes back upper-cased as "CN".
        assertEquals("CN", RegionUtil.getLocal(mApp));
        assertTrue(RegionUtil.isChina(mApp));

        // With an empty SIM country the region falls back to the locale's country, US.
        shadowOf(tm).setSimCountryIso("");
        assertEquals("US", RegionUtil.getLocal(mApp));
        assertFalse(RegionUtil.isChina(mApp));
    }

    @Test
    public void screenSizesFollowTheDensity() {
        // xhdpi: 1 dp = 2 px, and a 360 x 640 dp screen is 720 x 1280 px.
        assertEquals(20, ScreenSize.dpToPx(10));
        // 1.4 dp x 2 = 2.8 px, which gives 3, so the result is rounded, not truncated.
        assertEquals(3, ScreenSize.dp2px(1.4f));
        // At the default font scale, sp converts like dp: 12 sp is 24 px.
        assertEquals(24, ScreenSize.sp(12));
        assertEquals(12f, ScreenSize.pxToSp(24), 0.001f);
        assertEquals(50, ScreenSize.px2dp(100));

        // getScreenSize fills the array with width then height in pixels.
        int[] size = new int[2];
        ScreenSize.getScreenSize(mApp, size);
        assertEquals(720, size[0]);
        assertEquals(1280, size[1]);
        // init stores the screen width in the static field width, so it must be called before
        // width is read.
        ScreenSize.init(mApp);
        assertEquals(720, ScreenSize.width);

        // An EXACTLY spec of 300 overrides the wanted size of 40.
        int exactly = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        assertEquals(300, ScreenSize.resolveSize(exactly, 40));
        // An UNSPECIFIED spec leaves the wanted size of 40 as it is.
        assertEquals(40, ScreenSize.measureSize(unspecified, 40));
        assertEquals(0, ScreenSize.getBarHeight(1));
    }

    @Test
    public void cancelledTasksDoNotRun() throws InterruptedException {
        // Single-cell arrays let the lambdas change a value, since they can only capture
        // effectively final locals.
        final int[] runs = new int[1];
        Runnable task = () -> runs[0]++;
        RemoteModuleInitializer.postDelayed(task, 1000);
        RemoteModuleInitializer.removeTask(task);
        // This advances the clock 2 s, past the 1 s delay, so the task would have run had
        // removeTask not dropped it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, runs[0]);

        RemoteModuleInitializer.runOnMainThread(task);
        // The count is checked only after the queue has been run, so a posted task has had its
        // chance to run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs[0]);

        CountDownLatch done = new CountDownLatch(1);
        // Starts as true so that a false can only come from the task itself.
        final boolean[] onMain = {true};
        RemoteModuleInitializer.execute(() -> {
            onMain[0] = Looper.myLooper() == Looper.getMainLooper();
            done.countDown();
        });
        // execute runs the task on another thread; the latch waits up to 5 s for it to finish.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(onMain[0]);
    }
}

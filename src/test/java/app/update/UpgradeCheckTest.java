/*
 * Runs the upgrade SDK's check from init through to what the user sees. A version code is passed
 * to UpdateSdk.init, an activity is registered, and the test waits for either the upgrade dialog
 * or a toast. setUp puts a new ConfigService into ServiceLocator and clears
 * UpgradeManager.instance so no earlier check carries over. It also saves the upgrade URL system
 * property, which one test redirects, so tearDown can restore it. Waits poll the main looper,
 * where the dialog and toasts appear.
 */
package app.update;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherActivity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import app.update.fetch.ServiceLocator;
import app.upgrade.config.RetryStore;
import app.upgrade.config.UpgradeManager;
import config.remote.core.ConfigService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The upgrade check against the stand-in server's upgrade config: the config of app version 20004
 * offers 20005, the one of 20003 offers 20004 (the installed version).
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {

    private Application mApp;
    private Activity mActivity;
    private String mUpgradeUrl;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mUpgradeUrl = System.getProperty("weather.url.upgrade");
        ServiceLocator.service = new ConfigService.Builder(mApp).build();
        UpgradeManager.instance = null;
        // A bare activity is enough for the SDK to show its dialog on; only one test sets up the
        // real main screen.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.setProperty("weather.url.upgrade", mUpgradeUrl);
    }

    @Test
    public void newerVersionShowsDialog() {
        UpdateSdk.init(mApp, 20004);
        UpdateSdk.registerActivity(mActivity);

        await(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is the string resource formatted with the offered version name, 1.9.9m.
        assertEquals(mApp.getString(R.string.upgrade_dialog_title, "1.9.9m"),
                ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mainScreenShowsTheDialog() {
        UpdateSdk.init(mApp, 20004);
        // The test registers no activity here, so setting up WeatherActivity has to be enough for
        // the dialog to appear.
        Robolectric.buildActivity(WeatherActivity.class).setup();

        await(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Faster start and a clearer 15-day forecast.",
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().trim());
    }

    @Test
    public void sameVersionShowsNoDialog() {
        UpdateSdk.init(mApp, 20003);
        UpdateSdk.registerActivity(mActivity);

        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(mApp.getString(R.string.upgrade_latest_toast), ShadowToast.getTextOfLatestToast());
        // When no newer version is offered, the user gets the up-to-date toast and no upgrade
        // dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
    }

    @Test
    public void serverDownTellsUserAndWaitsForNetwork() throws Exception {
        // Port 0 lets the system pick a free port, and closing the socket when the try ends leaves
        // nothing listening there, so the check's request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("weather.url.upgrade", "http://127.0.0.1:" + socket.getLocalPort() + "/upgrade");
        }
        UpdateSdk.init(mApp, 20004);
        UpdateSdk.registerActivity(mActivity);

        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(mApp.getString(R.string.upgrade_network_error_toast), ShadowToast.getTextOfLatestToast());
        // The failure is kept in RetryStore as a network error, the state in which the check waits
        // for the network.
        assertTrue(ServiceLocator.create(RetryStore.class).isNetError());
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
    }

    private static void await(BooleanSupplier condition) {
        // Polls for up to 10 s, running everything due on the main looper on each pass; an
        // interrupt becomes a test failure.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

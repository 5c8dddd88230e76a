/*
 * Tests UsedFrequentlyAppManager through the broadcast receiver it registers. openApp sends
 * OPEN_APP_ACTION with the package under KEY_STRING_EXTRA and idles the main looper so the
 * receiver handles it before the test reads the counts. setUp drops the manager singleton and the
 * persistence managers so each test starts on its own empty store; a second manager made after the
 * first one's receiver is unregistered must load the counts already stored.
 */
package a.dongfang.weather.function.usedfrequentlyapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.persistence.PersistenceManager;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The frequently-used-apps counter: each open-app broadcast counts for its package, the list comes
 * back most used first, and a broadcast without a package counts for nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UsedFrequentlyAppManagerTest {

    private Context mContext;

    @Before
    public void setUp() {
        UsedFrequentlyAppManager.sInstance = null;
        PersistenceManager.sManagers.clear();
        mContext = WeatherAppState.getContext();
    }

    private void openApp(String pkg) {
        Intent intent = new Intent(UsedFrequentlyAppManager.OPEN_APP_ACTION);
        // A null package leaves the extra out altogether, while "" sends it empty; the test
        // expects neither to be counted.
        if (pkg != null) {
            intent.putExtra(UsedFrequentlyAppManager.KEY_STRING_EXTRA, pkg);
        }
        mContext.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void countsOpenAppBroadcasts() {
        // getInstance must run before any broadcast, since it is what registers the receiver.
        UsedFrequentlyAppManager manager = UsedFrequentlyAppManager.getInstance(mContext);
        openApp("com.example.map");
        openApp("com.example.mail");
        openApp("com.example.mail");
        openApp("");
        openApp(null);

        ArrayList<UsedFrequentlyAppBean> apps = manager.getUsedFrequentlyApps();
        // Two packages only: the empty and the missing package add no entry.
        assertEquals(2, apps.size());
        // Sorted by count: mail, opened twice, comes before map, opened once.
        assertEquals("com.example.mail", apps.get(0).getAppPkgName());
        assertEquals(2, apps.get(0).getAppUsedCount());
        assertEquals("com.example.map", apps.get(1).getAppPkgName());
        assertEquals(1, apps.get(1).getAppUsedCount());
    }

    @Test
    public void countsGoOnFromTheStoredTable() {
        UsedFrequentlyAppManager.getInstance(mContext);
        openApp("com.example.mail");
        // A new manager (a new process) loads the stored counts and adds to them.
        mContext.unregisterReceiver(UsedFrequentlyAppManager.sInstance.mBroadcastReceiver);
        UsedFrequentlyAppManager.sInstance = null;
        UsedFrequentlyAppManager manager = UsedFrequentlyAppManager.getInstance(mContext);
        openApp("com.example.mail");

        // One count loaded from the table plus one new broadcast gives 2.
        assertEquals(2, manager.getUsedFrequentlyApps().get(0).getAppUsedCount());
    }
}

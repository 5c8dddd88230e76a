/*
 * Opens ThemeLocalActivity and ThemeDetailActivity under Robolectric, with the DeviceWallpaper
 * shadow. It checks which themes each tab lists, that applying a theme records it in
 * WeatherSettingController and ThemeDataHandler, that an unpaid paid theme is refused with a
 * toast, and that a PACKAGE_ADDED broadcast adds a newly installed package to the list. Packages
 * are installed through ThemeTestSupport into the shadow package manager. await() runs the main
 * looper until the adapter reaches the state a test expects. Each test resets the theme singletons
 * first.
 */
package a.dongfang.weather.theme;

import a.dongfang.weather.AppHost;
import a.dongfang.weather.R;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.theme.bean.LocalThemeBean;
import a.dongfang.weather.theme.fragment.ThemeDetailActivity;
import a.dongfang.weather.theme.model.ThemeDataHandler;
import a.dongfang.weather.theme.themestore.ThemeStoreManager;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static a.dongfang.weather.theme.ThemeTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The installed themes: built-in ones, theme packages found on the device, and applying them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.DeviceWallpaper.class)
public class ThemeLocalTest {

    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // Resetting here makes the singletons pick up this test's application instead of one from
        // an earlier test.
        ThemeTestSupport.resetSingletons();
    }

    private ThemeLocalActivity openLocalThemes(int tabId) {
        // tabId fills both tab arguments. In these tests 40 lists widget themes and 41 lists
        // background themes.
        Intent intent = ThemeLocalActivity.createToActivityIntent(mApp, 340, tabId, tabId, "101010100");
        final ThemeLocalActivity activity = Robolectric.buildActivity(ThemeLocalActivity.class, intent).setup().get();
        // The adapter exists only once the list has loaded, so the test waits for it before
        // reading data.
        await(() -> activity.mAdapter != null);
        return activity;
    }

    private static int indexOf(List<LocalThemeBean> list, String packageName) {
        for (int i = 0; i < list.size(); i++) {
            if (packageName.equals(list.get(i).getPackageName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Taps the theme in the list and opens the detail screen the tap asks for.
     */
    private ThemeDetailActivity openDetail(ThemeLocalActivity activity, String packageName) {
        int position = indexOf(activity.mAdapter.getDataList(), packageName);
        // The item-click listener is called directly with the list position as both position and
        // id, with no clicked view.
        activity.mListView.getOnItemClickListener().onItemClick(activity.mListView, null, position, position);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The intent must name ThemeDetailActivity and carry type extra 2. The same intent then
        // starts the detail activity.
        assertEquals(2, intent.getIntExtra(ThemeDetailActivity.EXTRA_KEY_TYPE, 0));
        return Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
    }

    @Test
    public void localThemesListBuiltIns() {
        // The widget tab lists exactly the two built-in widget themes.
        ThemeLocalActivity widgets = openLocalThemes(40);
        List<LocalThemeBean> list = widgets.mAdapter.getDataList();
        assertEquals(2, list.size());
        assertTrue(indexOf(list, "app_widget_theme_default_transparent") >= 0);
        assertTrue(indexOf(list, "go_widget_theme_white") >= 0);
        // Nothing chosen yet: the built-in themes are the ones in use.
        assertTrue(ThemeStoreManager.getWeatherController().isApplyedTheme(widgets, list.get(0)));

        // The background tab lists only the app's own package while no theme package is installed.
        ThemeLocalActivity backgrounds = openLocalThemes(41);
        assertEquals(1, backgrounds.mAdapter.getDataCount());
        assertEquals(mApp.getPackageName(), backgrounds.mAdapter.getItem(0).getPackageName());
    }

    @Test
    public void installedThemeIsFoundAndApplyingRecordsItInUse() {
        // Type 3 marks this package as a background theme, unpaid, so the background tab now shows
        // it beside the built-in entry: 2 items.
        ThemeTestSupport.installTheme(mApp, "x.theme.bg.rain", "Rain", 3, false);
        ThemeLocalActivity activity = openLocalThemes(41);
        assertEquals(2, activity.mAdapter.getDataCount());

        ThemeDetailActivity detail = openDetail(activity, "x.theme.bg.rain");
        assertEquals("Rain", detail.mTitleLayoutHolder.mTitle.getText().toString());
        // Tapping Apply in the local detail view applies the theme shown on the detail screen.
        detail.mLocalDetailView.mApplyLayout.performClick();

        // Applying updates three places: the background package setting, the in-use flag of the
        // installed theme bean, and the button text.
        assertEquals("x.theme.bg.rain", WeatherSettingController.getInstance().getBackgroundPkg());
        assertTrue(ThemeDataHandler.getInstance().getInstalledThemeBean(
                activity.mAdapter.getItem(indexOf(activity.mAdapter.getDataList(), "x.theme.bg.rain"))).ismIsInused());
        assertEquals(mApp.getString(R.string.theme_detail_applied), detail.mLocalDetailView.mApplyTextView.getText().toString());
        // The list follows: the theme now in use comes first.
        await(() -> "x.theme.bg.rain".equals(activity.mAdapter.getItem(0).getPackageName()));
    }

    @Test
    public void paidThemeIsNotAppliedWhenUnpaid() {
        // Installed as paid, and no purchase is known, so the tap below must be refused.
        ThemeTestSupport.installTheme(mApp, "x.theme.bg.snow", "Snow", 3, true);
        ThemeLocalActivity activity = openLocalThemes(41);

        ThemeDetailActivity detail = openDetail(activity, "x.theme.bg.snow");
        detail.mLocalDetailView.mApplyLayout.performClick();

        // The background setting keeps the app's own package, the refusal shows as a toast, and
        // the button still reads Apply.
        assertEquals(mApp.getPackageName(), WeatherSettingController.getInstance().getBackgroundPkg());
        assertEquals(mApp.getString(R.string.theme_not_purchased), ShadowToast.getTextOfLatestToast());
        assertEquals(mApp.getString(R.string.theme_detail_apply), detail.mLocalDetailView.mApplyTextView.getText().toString());
    }

    @Test
    public void addedThemePackageJoinsTheList() {
        final ThemeLocalActivity activity = openLocalThemes(41);
        // Before the package is installed, only the built-in background is listed.
        assertEquals(1, activity.mAdapter.getDataCount());

        ThemeTestSupport.installTheme(mApp, "x.theme.bg.rain", "Rain", 3, false);
        // The list reloads only on the broadcast, and asynchronously, so the test waits for 2
        // items.
        mApp.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:x.theme.bg.rain")));
        await(() -> activity.mAdapter.getDataCount() == 2);
        assertEquals(View.VISIBLE, activity.mListView.getVisibility());
        // A theme that has just been added is listed but not in use.
        assertFalse(ThemeStoreManager.getWeatherController().isApplyedTheme(activity,
                activity.mAdapter.getItem(indexOf(activity.mAdapter.getDataList(), "x.theme.bg.rain"))));
    }
}

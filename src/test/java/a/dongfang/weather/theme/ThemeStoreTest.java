/*
 * Runs the theme store screens and ThemeStoreManager against the server at
 * AppsNetConstant.THEME_STORE_URL. It covers the home tab's modules, refusal to download an unpaid
 * paid theme, a detail preview image loading, classification lists that leave out installed
 * packages, retry after a failed module query, rejection of a status-0 answer, and a DataFileCache
 * round trip. setUp resets the theme singletons and saves the store URL. One test points that URL
 * at a missing path, and tearDown restores it so later tests reach the server. Tests wait for
 * loads with await(), which runs the main looper.
 */
package a.dongfang.weather.theme;

import app.net.request.DataParseException;

import a.dongfang.weather.R;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.theme.bean.ClassificationItemBean;
import a.dongfang.weather.theme.bean.DataFileCache;
import a.dongfang.weather.theme.bean.ModuleRequestParam;
import a.dongfang.weather.theme.bean.PageDataBean;
import a.dongfang.weather.theme.bean.ThemeBaseBean;
import a.dongfang.weather.theme.fragment.ThemeDetailActivity;
import a.dongfang.weather.theme.model.ProtocolManager;
import a.dongfang.weather.theme.themestore.ThemeListAdapter;
import a.dongfang.weather.theme.themestore.ThemeListContainerFragment;
import a.dongfang.weather.theme.themestore.ThemeStoreManager;
import a.dongfang.weather.theme.themestore.ThemeTwoItemRowView;
import a.dongfang.weather.utils.AppsNetConstant;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static a.dongfang.weather.theme.ThemeTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The theme store against the stand-in store server (data files under stubs/server/data/theme).
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {

    private Application mApp;
    private String mStoreUrl;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // THEME_STORE_URL is a static field that a test rewrites, so its value is saved here for
        // tearDown.
        mStoreUrl = AppsNetConstant.THEME_STORE_URL;
        ThemeTestSupport.resetSingletons();
    }

    @After
    public void tearDown() {
        // Restoring the URL here means a failed assertion cannot leave it pointing at the missing
        // path.
        AppsNetConstant.THEME_STORE_URL = mStoreUrl;
    }

    private ThemeListAdapter openWidgetTab(ThemeSettingActivity activity) {
        // FragmentPagerAdapter tags each page fragment as "android:switcher:<pager
        // id>:<position>", so this finds the fragment on the first page.
        final ThemeListContainerFragment tab = (ThemeListContainerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.theme_store_view_pager + ":0");
        // The featured fragment and its adapter appear only after the store's data arrives.
        await(() -> tab.mFeaturedThemeFragment != null && tab.mFeaturedThemeFragment.getThemeListAdapter() != null);
        return tab.mFeaturedThemeFragment.getThemeListAdapter();
    }

    @Test
    public void storeHomeLoadsTabModules() {
        Intent intent = ThemeSettingActivity.createToActivityIntent(mApp, 38, 40, 40, "101010100");
        ThemeSettingActivity activity = Robolectric.buildActivity(ThemeSettingActivity.class, intent).setup().get();

        ThemeListAdapter adapter = openWidgetTab(activity);
        // The tab has two modules: module 2001 shown with view type 1, then a grid with view type
        // 3 holding 6 themes over 2 pages.
        assertEquals(2, adapter.getCount());
        assertEquals(2001, adapter.getItem(0).moduleId);
        assertEquals(1, adapter.getItemViewType(0));
        ThemeBaseBean grid = adapter.getItem(1);
        assertEquals(3, adapter.getItemViewType(1));
        assertEquals(6, grid.getContents().size());
        assertEquals(2, grid.pages);
        // The tab titles are the module names the store sent with module 345.
        assertArrayEquals(new String[] {"Widgets", "Backgrounds", "Featured"}, activity.mTabViewHolder.titles);
        // Preference key "3" holds the name the store gave the Backgrounds tab module.
        assertEquals("Backgrounds", WeatherPreference.getPreference().getString("3", null));
        // The city id passed in the intent reaches the weather controller.
        assertEquals("101010100", ThemeStoreManager.getWeatherController().mCurrentCityId);
    }

    @Test
    public void paidStoreThemeIsNotDownloadedWhenUnpaid() {
        Intent intent = ThemeSettingActivity.createToActivityIntent(mApp, 38, 40, 40, "101010100");
        ThemeSettingActivity activity = Robolectric.buildActivity(ThemeSettingActivity.class, intent).setup().get();
        ThemeListAdapter adapter = openWidgetTab(activity);
        // The row is built by hand and fed the grid module, so its two preview views can be
        // clicked directly.
        ThemeTwoItemRowView row = new ThemeTwoItemRowView(activity);
        row.setData(adapter.getItem(1));

        // Second item: the red theme, paid; the billing service knows no purchase of it.
        row.listItemView2.mPreview.performClick();
        // No activity starts for the unpaid paid theme.
        assertNull(shadowOf(mApp).getNextStartedActivity());

        // First item: the blue theme, free, got from its market page.
        row.listItemView1.mPreview.performClick();
        Intent market = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The free theme opens a market details URI built from its package name.
        assertEquals(Uri.parse("market://details?id=x.theme.widget.blue"), market.getData());
    }

    /** Starts the store's manager and waits for its online data. */
    private static void queryStore() {
        // The singleton must exist before a listener is registered and before queryOnlineData
        // runs. The listener collects each PageDataBean delivered.
        ThemeStoreManager.initSingleton();
        final List<PageDataBean> pages = new ArrayList<PageDataBean>();
        ThemeStoreManager.registerOnThemeStoreEventListener(new ThemeStoreManager.AbsOnThemeStoreEventListener() {
            @Override
            public void onQueryOnlineDataFinish(PageDataBean onlineDataBean) {
                pages.add(onlineDataBean);
            }
        });
        ThemeStoreManager.queryOnlineData();
        await(() -> !pages.isEmpty());
    }

    @Test
    public void storeThemeDetailLoadsItsPreview() {
        queryStore();
        // Classification 1 holds the widget themes. Its type id 40 is checked in
        // classificationFiltersInstalledThemes.
        ClassificationItemBean widgets = ThemeStoreManager.getClassificationItemBean(1);
        // onItemClick on the first listed theme starts the detail screen through the application
        // context, so the intent is taken from the application's shadow.
        ThemeStoreManager.getWeatherController().onItemClick(mApp, ThemeStoreManager.getListDataBean(widgets).get(0));
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();

        // The first preview page's "Loading…" goes once its image from the store has arrived.
        final TextView loading = detail.findViewById(R.id.detail_preview_item_text);
        // The first preview page shows its loading text until the image arrives, then hides it.
        assertEquals(View.VISIBLE, loading.getVisibility());
        await(() -> loading.getVisibility() == View.GONE);
    }

    @Test
    public void classificationFiltersInstalledThemes() {
        queryStore();

        ClassificationItemBean widgets = ThemeStoreManager.getClassificationItemBean(1);
        assertEquals(40, widgets.getTypeID());
        // The widget classification lists two themes. getListDataBean is asked again after the
        // install, so it reflects the installed packages.
        assertEquals(2, ThemeStoreManager.getListDataBean(widgets).size());
        ThemeTestSupport.installTheme(mApp, "x.theme.widget.blue", "Blue", 1, false);
        // Once blue is installed it drops out, so red is first and only one theme remains.
        assertEquals("x.theme.widget.red",
                ThemeStoreManager.getListDataBean(widgets).get(0).getAppInfoBean().getPackageName());
        assertEquals(1, ThemeStoreManager.getListDataBean(widgets).size());
    }

    @Test
    public void failedModuleQueryCanBeRetried() {
        ThemeStoreManager.initSingleton();
        final List<PageDataBean> pages = new ArrayList<PageDataBean>();
        ThemeStoreManager.registerOnThemeStoreThemeBaseEventListener(new ThemeStoreManager.AbsOnThemeStoreEventListener() {
            @Override
            public void onQueryOnlineDataFinish(PageDataBean onlineDataBean) {
                pages.add(onlineDataBean);
            }
        });
        // Pointing the store URL at a missing path makes the module query fail.
        AppsNetConstant.THEME_STORE_URL = mStoreUrl + "/missing";
        ThemeStoreManager.queryThemeBaseData(new ModuleRequestParam(345L, 1));
        // The pending-query counter returns to 0 when the failed query ends, and no page is
        // delivered.
        await(() -> ThemeStoreManager.getInstance().mQueryingOnlineDataForThemeBase == 0);
        assertEquals(0, pages.size());

        AppsNetConstant.THEME_STORE_URL = mStoreUrl;
        // The same request, repeated after the URL is restored, succeeds.
        ThemeStoreManager.queryThemeBaseData(new ModuleRequestParam(345L, 1));
        await(() -> !pages.isEmpty());
        // Module 345 has 3 child modules, and tab key "3" maps to module 1003.
        assertEquals(3, pages.get(0).getForThemeBase(345).getChildModules().size());
        assertEquals(Integer.valueOf(1003), pages.get(0).getTabModules().get("3"));
    }

    @Test
    public void refusedAnswerIsAParseError() {
        try {
            // A result with status 0 must throw DataParseException. fail() catches the case where
            // the parse returns normally.
            ProtocolManager.parseThemeBaseBeanJSON("{\"result\":{\"status\":0}}", 345, 1);
            fail();
        } catch (DataParseException expected) {
            // status 0 is a refusal
        }
    }

    @Test
    public void cachedModuleKeepsItsContents() throws Exception {
        ThemeBaseBean bean = new ThemeBaseBean();
        // The module holds one content of type 3 with a nested contentInfo.
        bean.parseJSON("{\"moduleId\":2003,\"dataType\":2,\"layout\":7,\"contents\":[{\"type\":3,"
                + "\"contentInfo\":{\"pkgname\":\"x.theme.bg.rain\",\"name\":\"Rain\"}}]}");
        DataFileCache cache = new DataFileCache();
        // The bean is saved and then loaded under the same key "2003_1".
        cache.saveDataBean("2003_1", bean);

        ThemeBaseBean loaded = cache.loadDataBeanForThemeBase("2003_1");
        // The nested contentInfo must survive the cache round trip, not only the module's
        // top-level fields.
        assertNotNull(loaded.getContents().get(0).getContentInfo());
        assertEquals("x.theme.bg.rain", loaded.getContents().get(0).getContentInfo().getPkgname());
    }
}

/*
 * Drives WeatherActivity end to end under Robolectric with native graphics. Each test seeds cities
 * into LocationManager, builds the activity, then polls the views until asynchronously loaded data
 * appears. setUp clears the location, setting and persistence singletons and suppresses the
 * first-run location prompt, so every test starts from the same empty, Celsius state. open adds
 * and selects a city before the activity is built, so the screen loads that city on start.
 * waitUntil advances the main looper in 100 ms steps while real time passes for background work,
 * failing after 20 seconds. Screens pushed over the main one are read through WeatherAppState's
 * top fragment.
 */
package a.dongfang.weather;

import a.dongfang.weather.download.WeatherResource;
import a.dongfang.weather.function.alert.ui.AlertFragment;
import a.dongfang.weather.function.background.ui.MainTabFragment;
import a.dongfang.weather.function.location.ui.AddLocationFragment;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.main.ui.WeatherMainFragment;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.sidebar.ui.LocationItem;
import a.dongfang.weather.function.sidebar.ui.LocationLinearLayout;
import a.dongfang.weather.function.sidebar.ui.SidebarFragment;
import a.dongfang.weather.function.weather.ui.DailyItemView;
import a.dongfang.weather.function.weather.ui.TipsFragment;
import a.dongfang.weather.persistence.PersistenceManager;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.utils.WeatherSpUtils;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main weather screen against the stand-in server: current weather, the 15-day page, the unit
 * setting, the alert chip and its detail, the tips detail, the error state, the video background, the side
 * bar and the back key on the video tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherScreenTest {

    private WeatherActivity mActivity;

    @Before
    public void setUp() {
        // The first-run location prompt would open the add-city screen over the main screen.
        WeatherSpUtils.INSTANCE.putBoolean("is_refuse_location_permission", true);
        // Only backOnTheVideoTabReturnsToTheWeatherTab turns this back on, and then calls
        // handleOnLocation itself to open the add-city screen.
        WeatherPreference.getPreference().putBoolean("is_need_check_location", false).commit();
        // The stores are process singletons; each test starts them over on its own app, in Celsius with no city.
        LocationManager.sInstance = null;
        WeatherSettingController.sSettingController = null;
        // Persistence managers are cached per process; clearing them makes the stores reopen for
        // this test's application.
        PersistenceManager.sManagers.clear();
        WeatherSettingController.getInstance().checkAndInitSettingData();
        // Unit 0 gives the Celsius values asserted below; unitSettingChangesTheShownTemperature
        // later sets 1 and commits with true.
        WeatherSettingController.getInstance().setTemperatureUnit(0);
        WeatherSettingController.getInstance().commit(false);
    }

    /**
     * The city must be added and selected before buildActivity: setup() runs the activity up to
     * resumed, which starts loading the selected city immediately.
     */
    private void open(String key, String name) {
        LocationBean bean = new LocationBean();
        bean.setKey(key);
        bean.setLocalizedName(name);
        bean.setStateName(name);
        bean.setTimeZoneOffset(28800);
        LocationManager.getInstance().addLocation(bean);
        LocationManager.getInstance().selectLocation(bean);
        mActivity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
    }

    private TextView text(int id) {
        return (TextView) mActivity.findViewById(id);
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The limit is wall-clock time, while idleFor moves Robolectric's main-looper clock 100 ms
        // per pass so posted delays elapse; the real sleep lets worker threads progress. fail
        // throws, ending the loop.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private void waitForWeather() throws InterruptedException {
        // Empty current-temperature text means not yet loaded; cityWithoutDataEndsInTheErrorState
        // relies on it staying empty.
        waitUntil(() -> text(R.id.tv_weather_current_temp).getText().length() > 0);
    }

    @Test
    public void mainScreenShowsTheCitysCurrentWeather() throws Exception {
        open("110000", "北京市");
        waitForWeather();
        assertEquals("北京市", text(R.id.txt_city_name).getText().toString());
        assertEquals("26°", text(R.id.tv_weather_current_temp).getText().toString());
        assertEquals("多云", text(R.id.tv_current_weather_type).getText().toString());
        assertEquals("17~29°", text(R.id.tv_today_temp).getText().toString());
    }

    @Test
    public void unitSettingChangesTheShownTemperature() throws Exception {
        open("110000", "北京市");
        waitForWeather();
        WeatherSettingController.getInstance().setTemperatureUnit(1);
        WeatherSettingController.getInstance().commit(true);
        // The refresh after commit is asynchronous, so the test waits for the old text to change
        // rather than reading at once.
        waitUntil(() -> !"26°".equals(text(R.id.tv_weather_current_temp).getText().toString()));
        // 79° is 26 × 9/5 + 32 = 78.8, rounded to the nearest degree.
        assertEquals("79°", text(R.id.tv_weather_current_temp).getText().toString());
    }

    @Test
    public void fifteenDayPageShowsTheDays() throws Exception {
        open("110000", "北京市");
        waitForWeather();
        ((TabLayout) mActivity.findViewById(R.id.weather_info_tab_bar)).getTabAt(1).select();
        // daily_view can exist before its data is bound; its first child, the row of days, appears
        // only after binding.
        waitUntil(() -> mActivity.findViewById(R.id.daily_view) != null
                && ((ViewGroup) ((ViewGroup) mActivity.findViewById(R.id.daily_view)).getChildAt(0)) != null);
        ViewGroup days = (ViewGroup) ((ViewGroup) mActivity.findViewById(R.id.daily_view)).getChildAt(0);
        assertEquals(15, days.getChildCount());
        // Child 0 is today, so child 1 is the next day.
        DailyItemView tomorrow = (DailyItemView) days.getChildAt(1);
        assertEquals("晴", ((TextView) tomorrow.findViewById(R.id.tv_forcast_daily_weather_text)).getText().toString());
    }

    @Test
    public void alertChipShowsAndOpensItsDetail() throws Exception {
        open("110000", "北京市");
        waitUntil(() -> mActivity.findViewById(R.id.rl_alert_1).getVisibility() == View.VISIBLE);
        assertEquals("雷电黄色预警", text(R.id.tv_alert_type_1).getText().toString());
        // Only one alert is expected: the second chip must stay GONE.
        assertEquals(View.GONE, mActivity.findViewById(R.id.rl_alert_2).getVisibility());
        mActivity.findViewById(R.id.rl_alert_1).performClick();
        // The click pushes AlertFragment; its view must exist before its fields are read.
        waitUntil(() -> top() instanceof AlertFragment && top().getView() != null);
        assertEquals("北京市气象台发布雷电黄色预警", text(R.id.alert_title).getText().toString());
        assertEquals("北京市气象台", text(R.id.alert_source).getText().toString());
    }

    @Test
    public void tipsDetailShowsEachIndexLabelledWithItsValue() throws Exception {
        open("110000", "北京市");
        // The detail shows tip data, so the test waits for the risk value before opening it.
        waitUntil(() -> text(R.id.weather_current_risk_value).getText().length() > 0);
        mActivity.findViewById(R.id.weather_current_tips).performClick();
        waitUntil(() -> top() instanceof TipsFragment && top().getView() != null);
        int[] values = {R.id.weather_tips_driving_value, R.id.weather_tips_flight_value,
                R.id.weather_tips_sailing_value, R.id.weather_tip_outdoor_value, R.id.weather_tips_ski_value,
                R.id.weather_tips_bbq_value, R.id.weather_tips_cold_value, R.id.weather_tips_arthritis_value,
                R.id.weather_tips_headache_value};
        String[] expected = {"驾车指数 适宜", "航空指数 不易延误", "航海指数 较适宜", "户外指数 较适宜", "滑雪指数 不适宜",
                "烧烤指数 适宜", "感冒指数 少发", "关节指数 不易发", "偏头疼指数 不易发"};
        for (int i = 0; i < values.length; i++) {
            // Each value's label is the first child of the value's parent; label and value are
            // joined with one space, e.g. "驾车指数" + " " + "适宜".
            TextView label = (TextView) ((ViewGroup) text(values[i]).getParent()).getChildAt(0);
            assertEquals(expected[i], label.getText() + " " + text(values[i]).getText());
        }
    }

    @Test
    public void cityWithoutDataEndsInTheErrorState() throws Exception {
        // A key for which no weather comes back: the retry text must leave the loading string and
        // start with the failure prefix, with no temperature shown and the activity still open.
        open("990000", "无数据");
        TextView retry = (TextView) mActivity.findViewById(R.id.houly_card_view).findViewById(R.id.txt_retry);
        String loading = mActivity.getString(R.string.loading);
        waitUntil(() -> !loading.equals(retry.getText().toString()));
        assertTrue(retry.getText().toString().startsWith("加载失败"));
        assertEquals(0, text(R.id.tv_weather_current_temp).getText().length());
        assertTrue(!mActivity.isFinishing());
    }

    @Test
    public void onWifiTheWeathersVideoIsDownloadedAndPlays() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is reported, which is the condition this test needs for the
        // video to load.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        open("310000", "上海市");
        // The background's views: still image, dynamic view, then the video.
        VideoView video = (VideoView) ((ViewGroup) mActivity.findViewById(R.id.dynamic_background).getParent()).getChildAt(2);
        waitUntil(() -> video.getVisibility() == View.VISIBLE);
        String path = shadowOf(video).getVideoPath();
        // Either rainy resource's saved path is accepted.
        assertTrue(path, path.equals(WeatherResource.RAINY_DAY.getSavePath())
                || path.equals(WeatherResource.RAINY_NIGHT.getSavePath()));
        // After playback starts, the test keeps waiting until every WeatherResource reports itself
        // downloaded.
        waitUntil(() -> Arrays.stream(WeatherResource.values()).allMatch(WeatherResource::isDownlaoded));
    }

    @Test
    public void sideBarListsTheCitiesOnItsSecondOpening() throws Exception {
        open("110000", "北京市");
        waitForWeather();
        // Opened, closed with back, then opened again: the city list is checked only on the second
        // opening.
        mActivity.findViewById(R.id.sidebar_icon).performClick();
        waitUntil(() -> top() instanceof SidebarFragment && top().getView() != null);
        mActivity.onBackPressed();
        waitUntil(() -> top() instanceof MainTabFragment);
        mActivity.findViewById(R.id.sidebar_icon).performClick();
        waitUntil(() -> top() instanceof SidebarFragment && top().getView() != null
                && !((LocationLinearLayout) top().getView().findViewById(R.id.city_container)).getLocationItems().isEmpty());
        // The seeded city is the first tile; tapping it must return to the main tab.
        LocationItem tile = ((LocationLinearLayout) top().getView().findViewById(R.id.city_container)).getLocationItems().get(0);
        assertEquals("北京市", ((TextView) tile.findViewById(R.id.cityname)).getText().toString());
        tile.performClick();
        waitUntil(() -> top() instanceof MainTabFragment);
    }

    @Test
    public void backOnTheVideoTabReturnsToTheWeatherTab() throws Exception {
        open("110000", "北京市");
        waitForWeather();
        // The first-run location check opens the add-city screen from the weather tab itself.
        MainTabFragment mainTab = (MainTabFragment) mActivity.getSupportFragmentManager()
                .findFragmentByTag(MainTabFragment.class.getName());
        WeatherPreference.getPreference().putBoolean("is_need_check_location", true).commit();
        ((WeatherMainFragment) mainTab.baseFragments.get(0)).handleOnLocation();
        waitUntil(() -> top() instanceof AddLocationFragment && top().getView() != null);
        mActivity.onBackPressed();
        // Back from add-city must land on the weather tab before the video tab is tried.
        waitUntil(() -> top() instanceof WeatherMainFragment);
        BottomNavigationView tabs = mActivity.findViewById(R.id.bottom_navigation);
        mActivity.findViewById(R.id.main_video).performClick();
        // Switching to the video tab hides the weather fragment; the test waits for that before
        // pressing back.
        waitUntil(() -> mainTab.baseFragments.get(0).isHidden());
        mActivity.onBackPressed();
        // Back must select the weather item and reset lastIndex to 0, without finishing the
        // activity.
        waitUntil(() -> tabs.getSelectedItemId() == R.id.main_weather && mainTab.lastIndex == 0);
        assertTrue(!mActivity.isFinishing());
    }

    @Test
    public void sideBarAtTheCityLimitEndsOnTheLastCityWithoutItsDivider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted permissions plus a last known GPS fix let the add-city screen resolve a current
        // location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.13);
        fix.setLongitude(113.36);
        fix.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
        // Seven saved cities; the current location makes the eighth, the limit.
        for (int i = 1; i < 7; i++) {
            LocationBean bean = new LocationBean();
            // i runs 1 to 6, giving keys "990001" to "990006"; Beijing from open makes the
            // seventh.
            bean.setKey("99000" + i);
            bean.setLocalizedName("城市" + i);
            LocationManager.getInstance().addLocation(bean);
        }
        open("110000", "北京市");
        mActivity.findViewById(R.id.sidebar_icon).performClick();
        waitUntil(() -> top() instanceof SidebarFragment && top().getView() != null);
        LocationLinearLayout cities = top().getView().findViewById(R.id.city_container);
        // Seven before the current location is added.
        waitUntil(() -> cities.getLocationCount() == 7);

        // Add city, then follow the current location once it is found.
        cities.mAddLocationItem.performClick();
        // Clicking before a listener is attached would do nothing, so the wait also checks
        // hasOnClickListeners.
        waitUntil(() -> top() instanceof AddLocationFragment && top().getView() != null
                && top().getView().findViewById(R.id.current_location_label_layout).hasOnClickListeners());
        top().getView().findViewById(R.id.current_location_label_layout).performClick();
        // The current location brings the count to eight.
        waitUntil(() -> cities.getLocationCount() == 8);
        // The gap after the current location stays; the row ends on the last city, with no divider.
        assertEquals(View.VISIBLE, cities.getChildAt(1).getVisibility());
        assertEquals(View.GONE, cities.getChildAt(cities.getChildCount() - 2).getVisibility());
    }

    /**
     * The tests poll this after clicks and back presses to see which screen is on top.
     */
    private Fragment top() {
        return WeatherAppState.getTopFragment();
    }
}

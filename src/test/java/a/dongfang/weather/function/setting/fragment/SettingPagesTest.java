/*
 * Drives the real WeatherActivity under Robolectric into the settings main fragment, then clicks
 * setting rows and checks the views, dialogs and the WeatherSettingController values they change.
 * setUp resets the location, settings and persistence singletons before building the activity, so
 * each test starts from freshly initialised settings and not from what an earlier test committed.
 * After each click the test idles the main looper, because page switches, dialogs and their
 * results are posted there. Saved values are read only after the activity controller pauses, since
 * the pages write their rows on pause.
 */
package a.dongfang.weather.function.setting.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherActivity;
import a.dongfang.weather.function.background.ui.MainTabFragment;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.setting.ui.SettingItemBaseView;
import a.dongfang.weather.function.setting.ui.SettingItemCheckView;
import a.dongfang.weather.function.setting.ui.SettingItemDialogView;
import a.dongfang.weather.persistence.PersistenceManager;
import a.dongfang.weather.ui.BaseFragment;
import a.dongfang.weather.ui.godialog.GoBaseDialog;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings pages on the main screen: the main page lists its rows and opens the units page,
 * a choice dialog changes a unit that is saved when the page pauses, a switch is saved the same
 * way, turning off weather warnings asks first, and the thresholds follow the temperature unit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingPagesTest {

    /**
     * Kept so a test can drive the activity's lifecycle; pause() is what makes the pages save.
     */
    private ActivityController<WeatherActivity> mController;
    private WeatherActivity mActivity;

    @Before
    public void setUp() {
        // The stores are process singletons; each test starts them over on its own app.
        LocationManager.sInstance = null;
        WeatherSettingController.sSettingController = null;
        PersistenceManager.sManagers.clear();
        // Seeds the settings data before the activity is built, so the pages open on the starting
        // values the tests check, such as ℃, the world clock off and warnings on.
        WeatherSettingController.getInstance().checkAndInitSettingData();
        mController = Robolectric.buildActivity(WeatherActivity.class).setup();
        mActivity = mController.get();
        // Lets the fragments committed during setup attach, so findFragmentByTag can find the main
        // tab fragment.
        idle();
        ((BaseFragment) mActivity.getSupportFragmentManager().findFragmentByTag(MainTabFragment.class.getName()))
                .switchFragment(SettingMainFragment.class, true);
        // Runs the posted fragment switch, so the rows of SettingMainFragment exist before view()
        // looks them up.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the whole activity, so it finds rows of whichever settings page is shown now; the
     * cast to T is unchecked, so a wrong type fails with ClassCastException where the result is
     * assigned.
     */
    private <T extends View> T view(int id) {
        return mActivity.findViewById(id);
    }

    /**
     * Clicks a row and runs the work it posts, so the page or dialog that the click opens is there
     * when the test goes on.
     */
    private void open(int rowId) {
        view(rowId).performClick();
        idle();
    }

    @Test
    public void mainPageShowsItsRows() {
        SettingItemBaseView unit = view(R.id.setting_unit);
        SettingItemBaseView remind = view(R.id.setting_display_remind);
        SettingItemBaseView about = view(R.id.setting_about);
        assertEquals(mActivity.getString(R.string.setting_unit), unit.mTitle.getText().toString());
        assertEquals(mActivity.getString(R.string.setting_display_remind), remind.mTitle.getText().toString());
        assertEquals(mActivity.getString(R.string.setting_about), about.mTitle.getText().toString());

        // The about page replaces the main page, so the rows looked up next belong to it.
        open(R.id.setting_about);
        // The version update row hides itself.
        assertEquals(View.GONE, view(R.id.setting_version_update).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.setting_privacy_policy).getVisibility());
    }

    @Test
    public void choiceDialogChangesTheTemperatureUnit() {
        open(R.id.setting_unit);
        SettingItemDialogView temperature = view(R.id.setting_temperature_unit);
        // The fresh settings start in Celsius.
        assertEquals("℃", temperature.mContent.getText().toString());

        open(R.id.setting_temperature_unit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GoBaseDialog && dialog.isShowing());
        ListView list = dialog.findViewById(R.id.lv_single_choice);
        // The single-choice list has exactly two entries, ℃ and ℉.
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second entry; the test expects it to mean ℉ and to be stored as 1,
        // where 0 was ℃.
        list.performItemClick(null, 1, 1);
        idle();

        // Picking an entry closes the dialog by itself, with no OK step.
        assertFalse(dialog.isShowing());
        assertEquals("℉", temperature.mContent.getText().toString());
        // The page saves its rows when it pauses.
        mController.pause();
        idle();
        // Read from the store only after the pause, because the row text alone changes before
        // that.
        assertEquals(1, WeatherSettingController.getInstance().getTemperatureUnit());
    }

    @Test
    public void switchIsSavedOnPause() {
        open(R.id.setting_unit);
        SettingItemCheckView worldClock = view(R.id.setting_world_clock);
        assertFalse(worldClock.getCheckBox().isChecked());

        // A click on the row, not just on its box, toggles the checkbox.
        open(R.id.setting_world_clock);
        assertTrue(worldClock.getCheckBox().isChecked());
        mController.pause();
        idle();
        // True only after pause(), which writes the row's state to the store.
        assertTrue(WeatherSettingController.getInstance().isWorldClockSwitch());
    }

    @Test
    public void turningOffWarningsAsksFirst() {
        open(R.id.setting_display_remind);
        SettingItemCheckView warnings = view(R.id.setting_weather_forewarn_tip);
        assertTrue(warnings.getCheckBox().isChecked());

        open(R.id.setting_weather_forewarn_tip);
        // The confirmation is the most recently shown dialog; the cast assumes it is a
        // GoBaseDialog.
        GoBaseDialog confirm = (GoBaseDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Still checked: the switch waits for the user's answer.
        assertTrue(warnings.getCheckBox().isChecked());

        // Only the OK button of the confirmation turns the warnings off.
        confirm.mOkButton.performClick();
        idle();
        assertFalse(warnings.getCheckBox().isChecked());
    }

    @Test
    public void thresholdsFollowTheTemperatureUnit() {
        WeatherSettingController.getInstance().setTemperatureUnit(1);
        // A silent commit stores ℉ before the page is opened, so the page reads it when it builds
        // its rows.
        WeatherSettingController.getInstance().commit(false);
        open(R.id.setting_display_remind);

        SettingItemDialogView raise = view(R.id.setting_temperature_raise_tip);
        // Stored threshold 5 is one of the Fahrenheit values.
        assertEquals("5℉", raise.mContent.getText().toString());
        // The choice data has as many entries as the Fahrenheit value array, showing the page
        // picked the Fahrenheit list and not the Celsius one.
        assertEquals(mActivity.getResources().getIntArray(R.array.temperature_fahrenheit_array_value).length,
                raise.getViewContentPresenter().getData().size());
    }

    @Test
    public void privacyPolicyWithoutABrowserKeepsTheAboutPage() {
        open(R.id.setting_about);
        // No browser is installed: a start that nothing resolves throws, as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // The click must not throw out of performClick; the asserts then show the activity stays
        // up on the about page.
        open(R.id.setting_privacy_policy);
        assertFalse(mActivity.isFinishing());
        assertEquals(View.VISIBLE, view(R.id.setting_privacy_policy).getVisibility());
    }

    @Test
    public void cityListWithOneCityIsOneRowHigh() {
        // One city is added to the fresh LocationManager before the reminder page opens, so the
        // city dialog lists just that city.
        LocationBean city = new LocationBean();
        city.setKey("110000");
        city.setLocalizedName("北京市");
        LocationManager.getInstance().addLocation(city);
        open(R.id.setting_display_remind);

        // The dialog shows up to four rows; with one city it is that row alone, no spare dividers.
        open(R.id.setting_prompt_notification_city);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_multi_choice);
        assertEquals(1, list.getAdapter().getCount());
        // Builds a row the way the list would and measures it with no limits, giving its natural
        // height.
        View row = list.getAdapter().getView(0, null, list);
        row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // With one city the list's fixed layout height equals that single row's height.
        assertEquals(row.getMeasuredHeight(), list.getLayoutParams().height);
    }
}

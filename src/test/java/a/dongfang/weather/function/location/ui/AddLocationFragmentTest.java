package a.dongfang.weather.function.location.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherActivity;
import a.dongfang.weather.function.background.ui.MainTabFragment;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.persistence.PersistenceManager;
import a.dongfang.weather.ui.BaseFragment;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The add-city screen over the bundled city list: a keyword finds a district and tapping it adds
 * and selects it, a city already added is refused, and a province leads through the city and
 * district pickers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddLocationFragmentTest {

    private WeatherActivity mActivity;

    @Before
    public void setUp() {
        // The stores are process singletons; each test starts them over on its own app.
        LocationManager.sInstance = null;
        WeatherSettingController.sSettingController = null;
        PersistenceManager.sManagers.clear();
        WeatherSettingController.getInstance().checkAndInitSettingData();
        mActivity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        idle();
        // On a first start the main screen may open the add-city screen by itself.
        if (mActivity.getSupportFragmentManager().findFragmentByTag(AddLocationFragment.class.getName()) == null) {
            openAddCity();
        }
        // The city list is read on a worker thread.
        ListView provinces = view(R.id.add_city_popular_list);
        waitFor(() -> provinces.getAdapter() != null);
    }

    private void openAddCity() {
        Bundle bundle = new Bundle();
        bundle.putString(AddLocationFragment.ENTRANCE, AddLocationFragment.ENTRANCE_SIDEBAR);
        BaseFragment mainTab = (BaseFragment) mActivity.getSupportFragmentManager()
                .findFragmentByTag(MainTabFragment.class.getName());
        mainTab.switchFragment(AddLocationFragment.class, bundle, true);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private <T extends View> T view(int id) {
        return mActivity.findViewById(id);
    }

    private static void tap(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        idle();
    }

    private static String label(ListAdapter adapter, int position, ListView list) {
        View row = adapter.getView(position, null, list);
        return ((TextView) row.findViewById(R.id.addcity_list_item_title)).getText().toString();
    }

    private String search(String keyword) {
        EditText input = view(R.id.add_city_search_input);
        input.setText(keyword);
        ListView results = view(R.id.add_city_list);
        waitFor(() -> results.getAdapter().getCount() > 0);
        assertEquals(1, results.getAdapter().getCount());
        return label(results.getAdapter(), 0, results);
    }

    @Test
    public void searchFindsACityAndAddingSelectsIt() {
        ListView provinces = view(R.id.add_city_popular_list);
        assertEquals(3, provinces.getAdapter().getCount());

        assertEquals("天河区，广州市", search("天河"));
        tap(view(R.id.add_city_list), 0);

        assertEquals("440106", LocationManager.getInstance().getSelectedLocationBean().getKey());
        assertNull(mActivity.getSupportFragmentManager().findFragmentByTag(AddLocationFragment.class.getName()));
    }

    @Test
    public void cityAlreadyAddedIsRefused() {
        search("徐汇");
        tap(view(R.id.add_city_list), 0);
        openAddCity();

        search("徐汇");
        tap(view(R.id.add_city_list), 0);
        assertEquals(mActivity.getString(R.string.cityexists), ShadowToast.getTextOfLatestToast());
        assertEquals(1, LocationManager.getInstance().getLocations().size());
    }

    @Test
    public void provinceLeadsThroughCityAndDistrictPickers() {
        // 广东省 has two cities: its cities are listed first.
        tap(view(R.id.add_city_popular_list), 2);
        RecyclerView cities = view(R.id.recycler_view);
        assertEquals(2, cities.getAdapter().getItemCount());
        clickRow(cities, 1);

        // 深圳市 has districts: they are listed next, and a district is added.
        RecyclerView districts = view(R.id.recycler_view);
        assertEquals(2, districts.getAdapter().getItemCount());
        clickRow(districts, 1);

        assertEquals("440305", LocationManager.getInstance().getSelectedLocationBean().getKey());
        assertEquals("南山区", LocationManager.getInstance().getSelectedLocationBean().getLocalizedName());
    }

    @Test
    public void searchKeyStillWorksAfterHardwareEnter() {
        EditText input = view(R.id.add_city_search_input);
        // A hardware Enter comes as a pair of unspecified actions, of which only the first counts.
        input.onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
        input.onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
        ShadowToast.reset();

        // Searching with nothing typed asks for a city name.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(mActivity.getString(R.string.add_location_search_input_default), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lateResultsForAnEarlierKeywordAreDropped() {
        EditText input = view(R.id.add_city_search_input);
        // The search runs at once; its results wait for the main thread like a slow answer.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            input.setText("天河");
        } finally {
            RxJavaPlugins.reset();
        }
        // Changed to pinyin, too short to search, before the results for "天河" come in.
        input.setText("gz");
        idle();
        assertEquals(0, ((ListView) view(R.id.add_city_list)).getAdapter().getCount());
    }

    private void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }
}

/*
 * Drives the two-page lock screen end to end. With one selected city it builds ALSLockActivity,
 * checks that the pager holds two pages and opens on the second, then pages back to the first and
 * taps its search bar. The search fragment must then show with the clock hidden, and typing the
 * app's own label must list six results. Tapping the first result must record this app as the most
 * recent one and finish the activity.
 */
package a.dongfang.weather.function.lockscreen.ui;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import a.dongfang.weather.AppHost;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.lockscreen.module.ALSLockManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two-page lock screen: left page and main page in the pager, the search page opened from the
 * left page's search bar, and the results shown while typing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppHost.DeviceWallpaper.class)
public class ALSLockActivityTest {

    @Test
    public void showsBothPagesAndOpensTheSearch() {
        LocationBean city = new LocationBean();
        city.setKey("101010100");
        city.setLocalizedName("Beijing");
        LocationManager.getInstance().addLocation(city);
        LocationManager.getInstance().selectLocation(city);

        ALSLockActivity activity = Robolectric.buildActivity(ALSLockActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.mViewPager.getAdapter().getCount());
        // Index 1 is the main page; the left page at index 0 is reached by paging back without
        // animation.
        assertEquals(1, activity.mViewPager.getCurrentItem());

        activity.mViewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        ALSLockLeftFragment left = (ALSLockLeftFragment) activity.mFragmentFactory.getFragment(ALSLockLeftFragment.class);
        assertTrue(left.isVisible());
        left.mLinearSearchLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ALSSearchFragment search = (ALSSearchFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ALSSearchFragment.class.getName());
        assertTrue(search.isVisible());
        assertEquals(View.GONE, activity.mTimeTextView.getVisibility());
        // one tab per group of the built-in search list
        assertEquals(6, search.mMainView.mTabBar.getTabCount());

        // this app's label matches its launcher entry; the five distinct search URLs follow it
        search.mEditSearch.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        assertEquals(View.VISIBLE, search.mReturnView.getVisibility());
        assertEquals(6, search.mReturnView.mList.size());
        // The recycler view is measured and laid out by hand at 720x1280 so it creates child rows
        // that can be clicked.
        search.mReturnView.mRecyclerView.measure(0, 0);
        search.mReturnView.mRecyclerView.layout(0, 0, 720, 1280);
        search.mReturnView.mRecyclerView.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tapped result must be this package, stored first among recently used apps, and
        // opening it closes the lock screen.
        assertEquals(activity.getPackageName(), ALSLockManager.getInstance().getRecentlyApp().get(0).getAppPackageName());
        assertTrue(activity.isFinishing());
    }
}

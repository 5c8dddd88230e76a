package a.dongfang.weather;

import android.support.v4.app.FragmentTransaction;

import org.greenrobot.eventbus.EventBus;

import a.dongfang.weather.event.NavigationEvent;
import a.dongfang.weather.function.background.ui.BackgroundFragment;
import a.dongfang.weather.function.background.ui.MainTabFragment;
import a.dongfang.weather.function.weather.presenter.WeatherDataPresenter;
import a.dongfang.weather.function.weather.ui.LinearReLoadView;
import a.dongfang.weather.ui.BaseFragment;
import a.dongfang.weather.ui.BaseFragmentActivity;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import app.update.UpdateSdk;

/**
 * The main weather screen: the weather background, the tab host above it, and the side bar when
 * it is opened. The extras of each intent (city, alert, page) go to the current-weather page as a
 * sticky NavigationEvent.
 */
public class WeatherActivity extends BaseFragmentActivity {
    public static final String TAG = "WeatherActivity";

    /**
     * Shared by the presenters of both weather pages, so one reload starts the reload views of
     * both.
     */
    public ArrayList<LinearReLoadView> mReloadViews = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.weather_activity;
    }

    @Override
    public void initFragments(FragmentTransaction transaction) {
        // The background goes in first, so the tab host is drawn above it in the same container.
        BaseFragment background = mFragmentFactory.getFragment(BackgroundFragment.class);
        transaction.add(background.getContainerViewId(), background, background.getTagText());
        BaseFragment mainTab = mFragmentFactory.getFragment(MainTabFragment.class);
        transaction.add(mainTab.getContainerViewId(), mainTab, mainTab.getTagText());
        setSelectedFragment(mainTab);
    }

    public WeatherDataPresenter createWeatherDataPresenter() {
        return new WeatherDataPresenter(mReloadViews, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeatherAppState.setMainActivity(this);
        // The upgrade dialog shows on this screen once the upgrade config has been fetched.
        UpdateSdk.registerActivity(this);
        postNavigation(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        postNavigation(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (WeatherAppState.getMainActivity() == this) {
            WeatherAppState.setMainActivity(null);
        }
    }

    private void postNavigation(Intent intent) {
        Bundle extras = intent.getExtras();
        EventBus.getDefault().postSticky(new NavigationEvent(extras != null ? extras : new Bundle()));
    }
}

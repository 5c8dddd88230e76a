/*
 * Shows the installed themes of one theme type from ThemeStoreManager's local data and keeps the
 * list current. onCreate derives the type from the first-tab extra, puts the city id into the
 * store's shared intent data, and registers the store listener. It then either shows data that is
 * already loaded or asks the store to query it. Each store event the listener handles goes through
 * showLocalData, which reuses a single adapter. A tapped row is passed to the store's
 * WeatherController, and the listener and adapter are released in onDestroy.
 */
package a.dongfang.weather.theme;

import android.support.v4.app.FragmentTransaction;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.bean.LocalThemeBean;
import a.dongfang.weather.theme.fragment.BaseThemeFragmentActivity;
import a.dongfang.weather.theme.themestore.ThemeListLocalAdapter;
import a.dongfang.weather.theme.themestore.ThemeStoreManager;
import a.dongfang.weather.theme.themestore.TitleLayoutHolder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

/**
 * The installed themes of one kind: widget themes (tab 40) or backgrounds (tab 41), the one in
 * use first. A tap opens the theme's detail screen, where it can be applied.
 */
public class ThemeLocalActivity extends BaseThemeFragmentActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    /**
     * Found in initFragments; showLocalData uses this view and the loading view, so it must not
     * run before that.
     */
    public ListView mListView;
    public View mLoadingLayout;
    public ThemeListLocalAdapter mAdapter;
    public TitleLayoutHolder mTitleLayoutHolder;
    /**
     * Type passed to ThemeStoreManager.getLocalData: 3 for backgrounds, 1 for widgets.
     */
    public int mThemeType;

    /**
     * Each of these events can change which themes are installed or which one is in use, so each
     * one reloads the whole list instead of patching a row.
     */
    public final ThemeStoreManager.AbsOnThemeStoreEventListener mOnThemeStoreEventListener =
            new ThemeStoreManager.AbsOnThemeStoreEventListener() {
                @Override
                public void onQueryLocalDataFinish(SparseArray<List<LocalThemeBean>> localData) {
                    showLocalData();
                }

                @Override
                public void onThemePackageAdded(String packageName) {
                    showLocalData();
                }

                @Override
                public void onThemePackageRemoved(String packageName) {
                    showLocalData();
                }

                @Override
                public void onThemePackageReplaced(String packageName) {
                    showLocalData();
                }

                @Override
                public void onThemeApply(String packageName, int themeType) {
                    showLocalData();
                }
            };

    public static Intent createToActivityIntent(Context context, int entrance, int firstTab, int secondTab,
            String cityId) {
        Intent intent = new Intent(context, ThemeLocalActivity.class);
        intent.putExtra(ThemeSettingActivity.EXTRA_KEY_ENTRANCE, entrance);
        intent.putExtra(ThemeSettingActivity.EXTRA_KEY_FIRST_TAB, firstTab);
        intent.putExtra(ThemeSettingActivity.EXTRA_KEY_SECOND_TAB, secondTab);
        intent.putExtra(ThemeSettingActivity.EXTRA_KEY_CITY_ID, cityId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeStoreManager.initSingleton();
        Intent intent = getIntent();
        // A missing extra defaults to 40, which gives type 1. Id 41 gives 3, and any other id,
        // such as 42, also gives 1.
        mThemeType = intent.getIntExtra(ThemeSettingActivity.EXTRA_KEY_FIRST_TAB, 40) == 41 ? 3 : 1;
        // Only the city id is overwritten in the shared intent data; the entrance and tab ids keep
        // their earlier values. It is set before the update notification so that listeners see it.
        ThemeStoreManager.getThemeStoreIntentData().mCurrentCityId =
                intent.getStringExtra(ThemeSettingActivity.EXTRA_KEY_CITY_ID);
        ThemeStoreManager.onThemeStoreIntentDataUpdate();
        super.onCreate(savedInstanceState);
        // The listener is registered before the query so that a finish reported by it reaches
        // showLocalData. The load-done check covers data that was already loaded.
        ThemeStoreManager.registerOnThemeStoreEventListener(mOnThemeStoreEventListener);
        if (ThemeStoreManager.isLocalDataLoadDone()) {
            showLocalData();
        } else {
            ThemeStoreManager.queryLocalData();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.theme_local_act;
    }

    /**
     * Only views here; the list is no fragment.
     */
    @Override
    public void initFragments(FragmentTransaction transaction) {
        mTitleLayoutHolder = new TitleLayoutHolder(this, findViewById(R.id.title_layout));
        mTitleLayoutHolder.mTitle.setText(mThemeType == 3 ? R.string.theme_local_backgrounds
                : R.string.theme_local_widgets);
        mTitleLayoutHolder.mBack.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.theme_list_view);
        mListView.setOnItemClickListener(this);
        mLoadingLayout = findViewById(R.id.theme_store_loading_view);
    }

    /**
     * Creates the adapter on the first call and hands it new lists afterwards, then swaps the
     * loading view for the list.
     */
    private void showLocalData() {
        List<LocalThemeBean> list = ThemeStoreManager.getLocalData(mThemeType);
        if (mAdapter == null) {
            mAdapter = new ThemeListLocalAdapter(this, list, mListView);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.updateData(list);
        }
        mLoadingLayout.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocalThemeBean bean = mAdapter.getItem(position);
        // A null bean is skipped, so the tap does nothing.
        if (bean != null) {
            ThemeStoreManager.getWeatherController().onLocalItemClick(this, bean);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTitleLayoutHolder.mBack) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered so that later store events no longer reach a destroyed screen.
        ThemeStoreManager.unregisterOnThemeStoreEventListener(mOnThemeStoreEventListener);
        // The adapter exists only if data was shown at least once. It does not exist, for
        // instance, when the screen closes while the query is still pending.
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }
}

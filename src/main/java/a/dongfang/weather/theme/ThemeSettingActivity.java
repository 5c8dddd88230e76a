/*
 * Hosts the theme store as a pager with one ThemeListContainerFragment for each entry of
 * ThemeConstant.THEME_TYPE_GROUP, linked to a tab strip. onCreate copies the intent extras into
 * ThemeStoreManager's shared intent data. initFragments registers a context provider with the
 * store's WeatherController and builds the title bar, pager and tabs. It then opens the page of
 * the controller's first-level tab id. Tab titles are reread from the preferences whenever an
 * OnUpdateTabTitleEvent arrives on the default EventBus, and onDestroy undoes both registrations.
 */
package a.dongfang.weather.theme;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import a.dongfang.weather.R;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.theme.fragment.BaseThemeFragmentActivity;
import a.dongfang.weather.theme.model.ThemeHomeActivityRelyProvider;
import a.dongfang.weather.theme.model.WeatherController;
import a.dongfang.weather.theme.themestore.AaTabViewHolderForThemeBase;
import a.dongfang.weather.theme.themestore.OnUpdateTabTitleEvent;
import a.dongfang.weather.theme.themestore.ThemeListContainerFragment;
import a.dongfang.weather.theme.themestore.ThemeStoreIntentData;
import a.dongfang.weather.theme.themestore.ThemeStoreManager;
import a.dongfang.weather.theme.themestore.TitleLayoutHolder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * The theme store: one tab per theme type of ThemeConstant.THEME_TYPE_GROUP, each a
 * ThemeListContainerFragment with the store modules of that type. The tab titles are the module
 * names the store sent last (kept in the preferences); the title bar opens the installed themes.
 */
public class ThemeSettingActivity extends BaseThemeFragmentActivity implements View.OnClickListener {

    /**
     * ThemeLocalActivity uses these keys too and reads the first tab and the city id under them.
     */
    public static final String EXTRA_KEY_ENTRANCE = "extra_key_entrance";
    public static final String EXTRA_KEY_FIRST_TAB = "extra_key_first_tab";
    public static final String EXTRA_KEY_SECOND_TAB = "extra_key_second_tab";
    public static final String EXTRA_KEY_CITY_ID = "extra_key_city_id";

    public ViewPager mViewPager;
    public AaTabViewHolderForThemeBase mTabViewHolder;
    public TitleLayoutHolder mTitleLayoutHolder;
    public ThemeHomeActivityRelyProvider mRelyProvider;

    public static Intent createToActivityIntent(Context context, int entrance, int firstTab, int secondTab) {
        return createToActivityIntent(context, entrance, firstTab, secondTab, null);
    }

    /**
     * @param firstTab tab id of the tab to open on (40 widgets, 41 backgrounds, 42 type 5)
     */
    public static Intent createToActivityIntent(Context context, int entrance, int firstTab, int secondTab,
            String cityId) {
        Intent intent = new Intent(context, ThemeSettingActivity.class);
        intent.putExtra(EXTRA_KEY_ENTRANCE, entrance);
        intent.putExtra(EXTRA_KEY_FIRST_TAB, firstTab);
        intent.putExtra(EXTRA_KEY_SECOND_TAB, secondTab);
        intent.putExtra(EXTRA_KEY_CITY_ID, cityId);
        return intent;
    }

    /**
     * Page of the tab id: the page of its theme type, or the first page.
     */
    public static int getPageOfTabId(int tabId) {
        // Example: 42 maps to type "5", found at index 2; 40 or any unknown id maps to "1", found
        // at index 0. The final return 0 is reached only if the type is missing from the group.
        String type = tabId == 41 ? "3" : tabId == 42 ? "5" : "1";
        for (int i = 0; i < ThemeConstant.THEME_TYPE_GROUP.length; i++) {
            if (ThemeConstant.THEME_TYPE_GROUP[i].equals(type)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeStoreManager.initSingleton();
        Intent intent = getIntent();
        ThemeStoreIntentData intentData = ThemeStoreManager.getThemeStoreIntentData();
        // Missing extras default to entrance 0, both tab ids 40 and a null city id. All four
        // fields are written, so no value from an earlier visit remains.
        intentData.mEntranceId = intent.getIntExtra(EXTRA_KEY_ENTRANCE, 0);
        intentData.mFirstLevelTabId = intent.getIntExtra(EXTRA_KEY_FIRST_TAB, 40);
        intentData.mSecondLevelTabId = intent.getIntExtra(EXTRA_KEY_SECOND_TAB, 40);
        intentData.mCurrentCityId = intent.getStringExtra(EXTRA_KEY_CITY_ID);
        // Notified only after all four fields are set, so listeners see one consistent set.
        ThemeStoreManager.onThemeStoreIntentDataUpdate();
        super.onCreate(savedInstanceState);
        // Registered for OnUpdateTabTitleEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.theme_setting_act;
    }

    /**
     * The tab fragments belong to the pager's adapter, so the transaction stays empty.
     */
    @Override
    public void initFragments(FragmentTransaction transaction) {
        WeatherController controller = ThemeStoreManager.getWeatherController();
        mRelyProvider = new ThemeHomeActivityRelyProvider();
        mRelyProvider.onCreate(this);
        // The provider stays registered with the shared controller for the life of this screen.
        // onDestroy removes it and then destroys it.
        controller.addContextRelyProvider(mRelyProvider);

        mTitleLayoutHolder = new TitleLayoutHolder(this, findViewById(R.id.title_layout));
        mTitleLayoutHolder.mTitle.setText(R.string.theme_store_title);
        mTitleLayoutHolder.mBack.setOnClickListener(this);
        mTitleLayoutHolder.mLocalMenu.setVisibility(View.VISIBLE);
        mTitleLayoutHolder.mLocalMenu.setOnClickListener(this);
        ((ViewGroup) findViewById(R.id.theme_store_prompt_container))
                .addView(mRelyProvider.getTabViewPromptView(this, null));

        mViewPager = (ViewPager) findViewById(R.id.theme_store_view_pager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets its type as a number; for example, position 1 reads "3" and
                // passes 3.
                return ThemeListContainerFragment.newInstance(ThemeSettingActivity.this, 0,
                        Integer.parseInt(ThemeConstant.THEME_TYPE_GROUP[position]));
            }

            @Override
            public int getCount() {
                return ThemeConstant.THEME_TYPE_GROUP.length;
            }
        });
        mTabViewHolder = new AaTabViewHolderForThemeBase(this, findViewById(R.id.theme_store_tab_strip));
        mTabViewHolder.buildTabTitle(getTabTitles());
        // Tab clicks move the pager, and the tab holder listens to page changes, so both stay on
        // the same index whichever side moves.
        mTabViewHolder.setOnTabItemClickListener(new AaTabViewHolderForThemeBase.OnTabItemClickListener() {
            @Override
            public void onTabItemClick(View v, int index) {
                mViewPager.setCurrentItem(index);
            }
        });
        mViewPager.addOnPageChangeListener(mTabViewHolder);
        // The start page follows the controller's first-level tab id, mapped through
        // getPageOfTabId.
        int page = getPageOfTabId(controller.getFirstLevelTabId());
        mViewPager.setCurrentItem(page);
        // Telling the tab holder directly marks the starting tab without relying on the pager to
        // report this first selection.
        mTabViewHolder.onPageSelected(page);
    }

    /**
     * The module names saved under the theme types, or the built-in names before the store has
     * sent any.
     */
    private String[] getTabTitles() {
        // The built-in array needs at least as many entries as THEME_TYPE_GROUP, because each
        // index is read as the fallback for the same position.
        String[] defaults = getResources().getStringArray(R.array.theme_store_tab_titles);
        String[] titles = new String[ThemeConstant.THEME_TYPE_GROUP.length];
        for (int i = 0; i < titles.length; i++) {
            // The theme type string is the preference key; for example, "3" is the key of the
            // second tab.
            titles[i] = WeatherPreference.getPreference().getString(ThemeConstant.THEME_TYPE_GROUP[i], defaults[i]);
        }
        return titles;
    }

    @Subscribe
    public void onUpdateTabTitleEvent(OnUpdateTabTitleEvent event) {
        // The event carries no titles; all of them are recomputed.
        mTabViewHolder.updateTabTitle(getTabTitles());
    }

    @Override
    public void onClick(View v) {
        if (v == mTitleLayoutHolder.mBack) {
            finish();
        } else if (v == mTitleLayoutHolder.mLocalMenu) {
            ThemeStoreIntentData intentData = ThemeStoreManager.getThemeStoreIntentData();
            // ThemeLocalActivity turns the stored first tab id into its theme type: 41 gives
            // backgrounds, and any other id gives widgets.
            startActivity(ThemeLocalActivity.createToActivityIntent(this, intentData.mEntranceId,
                    intentData.mFirstLevelTabId, intentData.mSecondLevelTabId, intentData.mCurrentCityId));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The provider is removed from the controller before it is destroyed.
        ThemeStoreManager.getWeatherController().removeContextRelyProvider(mRelyProvider);
        mRelyProvider.onDestroy();
    }
}

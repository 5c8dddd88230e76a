/*
 * Screen for choosing which saved city and which installed theme the live-wallpaper settings use.
 * On creation it reads the stored city id, city flag and display options from
 * WeatherSettingController, builds the city list from LocationManager and embeds a local theme
 * list fragment. Theme picks arrive as ThemeConfigMsgEvent status 1 on EventBus, go to the action
 * helper, and come back through onApplyThemeDone, which keeps the theme and posts status 2.
 * Pressing OK saves the theme, writes a changed city and the dynamic-effect flag, commits,
 * broadcasts the change and leaves the screen.
 */
package a.dongfang.weather.function.setting.fragment;

import android.support.v4.app.FragmentTransaction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import a.dongfang.weather.R;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.setting.bean.ChoiceItemData;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.setting.ui.SettingDialogInterface;
import a.dongfang.weather.function.setting.ui.SettingDialogPresenter;
import a.dongfang.weather.theme.ThemeDataManager;
import a.dongfang.weather.theme.action.ActionHelper;
import a.dongfang.weather.theme.action.InstalledAppThemeActionHelper;
import a.dongfang.weather.theme.bean.InstalledGoWeatherThemeBean;
import a.dongfang.weather.theme.fragment.BaseThemeFragment;
import a.dongfang.weather.theme.themeconfig.ThemeConfigMsgEvent;
import a.dongfang.weather.theme.themestore.ThemeStoreManager;
import a.dongfang.weather.ui.godialog.GoBaseDialog;
import a.dongfang.weather.utils.QuickClickGuard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class DesktopWallpaperSettingsFragment extends BaseThemeFragment implements View.OnClickListener,
        ActionHelper.OnActionListener {
    /**
     * Every view field is bound in onActivityCreated, so nothing here may be touched before that
     * callback has run.
     */
    public TextView mTitle;
    public View mChooseCityLayout;
    public View mSettingOKButton;
    public View mBack;
    public ActionHelper mActionHelper;
    public Activity mActivity;
    public TextView mCityName;
    public TextView mChooseCityTip;
    public int mColorTextEnable;
    public int mColorTextDisable;
    public CitiesListAdapter mCitiesListAdapter;
    /**
     * The city currently picked, shared by dealQueryCities, the adapter's setCheck and
     * startUpdateSettings; it stays null when there are no locations.
     */
    public CityItem mTempCityItem;
    public LiveWallpaperSettingBean mLiveWallpaperSettingBean;
    public LiveWallpaperSettingBean mTempLiveWallpaperSettingBean;
    public int mSettingsMoreIcon;
    public int mSettingsMoreIconDisable;

    /**
     * Stays "--" until queryTheCity reads the stored id, and it is compared against each location
     * key to find the saved city.
     */
    public String mTheCityId = "--";
    /**
     * Stays -1 until querySettings reads the stored flag; city items use 1 for a normal city and 2
     * for an auto-located one.
     */
    public int mCityFlag = -1;
    public ThemeDataManager mThemeDataManager;
    public InstalledGoWeatherThemeBean mCurrentTheme;
    /**
     * Drops a repeated apply request for the same theme hash that comes within the limit set in
     * onActivityCreated.
     */
    public final QuickClickGuard mQuickClickGuard = new QuickClickGuard();
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so that querySettings and startUpdateSettings can send their broadcasts.
        mActivity = activity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings_desktop_wallpaper,
                container, false);
        return v;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        ThemeStoreManager.initSingleton();
        mThemeDataManager = new ThemeDataManager(getActivity().getApplicationContext());
        // The limit must be set before any theme event can reach onHandleThemeConfigMsgEvent.
        mQuickClickGuard.setLimitTime(800L);
        mActionHelper = new InstalledAppThemeActionHelper(getActivity());
        mActionHelper.onCreate();
        mActionHelper.setOnActionListener(this);
        mActionHelper.setmSaveTheme(false);
        mActionHelper.setmNeedCheckSupportWidget(false);
        mLiveWallpaperSettingBean = new LiveWallpaperSettingBean();
        mTempLiveWallpaperSettingBean = new LiveWallpaperSettingBean();
        mColorTextEnable = getResources().getColor(R.color.setting_item_text_color);
        mColorTextDisable = getResources().getColor(R.color.setting_item_tip_text_color);
        mSettingsMoreIcon = R.mipmap.settings_more_icon;
        // Both states use the same drawable, so only the text colour shows the enabled state.
        mSettingsMoreIconDisable = R.mipmap.settings_more_icon;
        mTitle = (TextView) findViewById(R.id.title_text);
        mTitle.setText(R.string.main_setting);
        mBack = findViewById(R.id.title_back);
        mChooseCityLayout = findViewById(R.id.choose_city_layout);
        mCityName = (TextView) mChooseCityLayout.findViewById(R.id.city_name);
        mChooseCityTip = (TextView) mChooseCityLayout.findViewById(R.id.choose_city_tip);
        mSettingOKButton = (View) findViewById(R.id.setting_ok_button);
        mBack.setOnClickListener(this);
        mChooseCityLayout.setOnClickListener(this);
        mSettingOKButton.setOnClickListener(this);
        // The child theme list goes into its own container inside this fragment's layout, and it
        // is committed at once.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        BaseThemeFragment fragment = ThemeListLocalFragment.newInstance(getActivity(), 4);
        fragment.onNew(getActivity());
        ft.add(R.id.theme_list_container, fragment,  ThemeListLocalFragment.class.getName());
        ft.commit();
        // The city picker stays disabled unless dealQueryCities finds at least one location.
        enableChooseCity(false);
        // Order matters: dealQueryCities compares each location against mTheCityId and mCityFlag,
        // so both queries have to run first.
        queryTheCity();
        querySettings();
        dealQueryCities();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void enableChooseCity (boolean enable) {
        mChooseCityLayout.setEnabled(enable);
        mCityName.setEnabled(enable);
        mChooseCityTip.setEnabled(enable);
        if (enable) {
            mChooseCityTip.setTextColor(mColorTextEnable);
            mCityName.setTextColor(mColorTextEnable);
            mCityName.setCompoundDrawablesWithIntrinsicBounds(0, 0, mSettingsMoreIcon, 0);
        } else {
            mChooseCityTip.setTextColor(mColorTextDisable);
            mCityName.setTextColor(mColorTextDisable);
            mCityName.setCompoundDrawablesWithIntrinsicBounds(0, 0, mSettingsMoreIconDisable, 0);
        }
    }
    private void querySettings() {
        WeatherSettingController controller = WeatherSettingController.getInstance();
        // Booleans are stored as 1 or 0, and the temp bean starts as a copy of the loaded values.
        mLiveWallpaperSettingBean.mDynamicEffectOn = controller.isLiveWallpaperDynamicEffect() ? 1:0;
        mTempLiveWallpaperSettingBean.mDynamicEffectOn = mLiveWallpaperSettingBean.mDynamicEffectOn;
        mLiveWallpaperSettingBean.mShowDescriptionOn = controller.isLiveWallPaperDescription() ? 1:0;
        mTempLiveWallpaperSettingBean.mShowDescriptionOn = mLiveWallpaperSettingBean.mShowDescriptionOn;
        mLiveWallpaperSettingBean.mShowWindOn = controller.isLiveWallPaperWindInfo() ? 1:0;
        mTempLiveWallpaperSettingBean.mShowWindOn = mLiveWallpaperSettingBean.mShowWindOn;
        mLiveWallpaperSettingBean.mShowHightLowOn = controller.isLiveWallPaperHightLowTemp() ? 1:0;
        mTempLiveWallpaperSettingBean.mShowHightLowOn = mLiveWallpaperSettingBean.mShowHightLowOn;
        mLiveWallpaperSettingBean.mShowPosition = controller.getLiveWallPaperInfoPosition();
        mTempLiveWallpaperSettingBean.mShowPosition = mLiveWallpaperSettingBean.mShowPosition;
        mLiveWallpaperSettingBean.mShowMement = controller.getLiveWallpaperShowMoment();
        mTempLiveWallpaperSettingBean.mShowMement = mLiveWallpaperSettingBean.mShowMement;
        mLiveWallpaperSettingBean.mFontSize = controller.getLiveWallPaperFontSize();
        mTempLiveWallpaperSettingBean.mFontSize = mLiveWallpaperSettingBean.mFontSize;
        mLiveWallpaperSettingBean.mShowInfoOn = controller.isLiveWallPaperInfoSwitch() ? 1:0;
        mTempLiveWallpaperSettingBean.mShowInfoOn = mLiveWallpaperSettingBean.mShowInfoOn;
        mCityFlag = WeatherSettingController.getInstance().getLiveWallPaperCityFlag();
        // The change broadcast is sent on load as well as on save.
        Intent intent = new Intent("com.gau.go.launcherex.gowidget.weatherwidget.ACTION_LIVE_WALLPAPER_SETTINGS_CHANGE");
        mActivity.sendBroadcast(intent);
    }
    private void queryTheCity() {
        mTheCityId = WeatherSettingController.getInstance().getLiveWallPaperCityId();
    }
    private void dealQueryCities() {
        ArrayList<LocationBean> list = LocationManager.getInstance().getLocations();
        // For a null or empty list the adapter stays null and the picker stays disabled, so the
        // click that opens the dialog cannot happen.
        if (list != null && !list.isEmpty()) {
            CityItem cityItems[] = new CityItem[list.size()];
            CityItem thirdAutoCity = null;
            for (int i = 0; i < list.size(); i++) {
                cityItems[i] = new CityItem();
                LocationBean locationData = list.get(i);
                cityItems[i].mCityName = locationData.getLocalizedName();
                cityItems[i].mCityId = locationData.getKey();
                // 2 marks an auto-located city, 1 a normal one
                cityItems[i].mCityFlag = locationData.isAuto() ? 2 : 1;
                if (cityItems[i].mCityId.equals(mTheCityId)) {
                    // An id match counts if the flags are equal or neither flag is 1, for example
                    // a stored flag of -1 with an auto item (2) matches, but -1 with a normal item
                    // (1) does not.
                    if (mCityFlag == cityItems[i].mCityFlag ||
                            (mCityFlag != 1 && cityItems[i].mCityFlag != 1)) {
                        cityItems[i].mIsChoose = true;
                        mTempCityItem = cityItems[i];
                    }
                } else {
                    cityItems[i].mIsChoose = false;
                }
                // A flag-3 item is split in two: this entry is relabelled as auto (2), and a copy
                // with flag 1 is appended to the list and may itself be the saved choice.
                if (cityItems[i].mCityFlag == 3) {
                    thirdAutoCity = new CityItem();
                    thirdAutoCity.mCityId = cityItems[i].mCityId;
                    thirdAutoCity.mCityName = cityItems[i].mCityName;
                    thirdAutoCity.mCityFlag = 1;
                    cityItems[i].mCityFlag = 2;
                    if (thirdAutoCity.mCityId.equals(mTheCityId) &&
                            thirdAutoCity.mCityFlag == mCityFlag) {
                        thirdAutoCity.mIsChoose = true;
                        mTempCityItem = thirdAutoCity;
                    }
                }
            }
            if (thirdAutoCity != null) {
                // The new array is one slot longer and keeps every original item in place, with
                // the split entry in the last slot.
                CityItem citiesTemp[] = new CityItem[cityItems.length + 1];
                for (int j = 0; j <= cityItems.length; j++) {
                    if (j < cityItems.length) {
                        citiesTemp[j] = cityItems[j];
                    } else if( j == cityItems.length){
                        citiesTemp[j] = thirdAutoCity;
                    }
                }
                mCitiesListAdapter = new CitiesListAdapter(citiesTemp);
            } else {
                mCitiesListAdapter = new CitiesListAdapter(cityItems);
            }
            // With no saved match, the first location becomes the choice; it is the same object
            // the adapter holds, so the dialog shows it checked.
            if (mTempCityItem == null && cityItems[0] != null) {
                cityItems[0].mIsChoose = true;
                mTempCityItem = cityItems[0];
            }
            if (mTempCityItem != null) {
                // getText adds the "my location" suffix for any flag other than 1.
                mCityName.setText(mTempCityItem.getText());
            } else {
                mCityName.setText("--");
            }
            enableChooseCity(true);
        } else {
            enableChooseCity(false);
        }
    }
    private void showChooseCityDialog() {
        ArrayList<ChoiceItemData> list = new ArrayList<ChoiceItemData>();
        CharSequence cities[] = mCitiesListAdapter.getCityNames();
        int length = cities.length;

        for (int i = 0; i < length; i++) {
            ChoiceItemData temp = new ChoiceItemData();
            temp.mText = cities[i].toString();
            // The index is stored in mExtra so the chosen row maps back to the adapter position.
            temp.mExtra = i;
            temp.mIsCheck = mCitiesListAdapter.getCheckPosition() == i;
            list.add(temp);
        }
        SettingDialogPresenter presenter = new SettingDialogPresenter(0);
        presenter.setDialogTitle(
                getString(R.string.live_wallpaper_choose_city));
        presenter.setData(list);

        // The dialog shows at most four rows: 6 cities give 4 visible rows, while 3 cities give 3.
        int maxCount = 4;
        int size = length;
        if (size <= maxCount) {
            maxCount = size;
        }
        presenter.setVisibleItemCount(maxCount);
        GoBaseDialog dialog = presenter.getDialog(getActivity());
        presenter.setSingleListener(new SettingDialogInterface.OnSingleDialogItemSelectedListener() {
            @Override
            public void onFinishChoice(ChoiceItemData result) {
                if (result != null) {
                    int position = (Integer) result.mExtra;
                    // The pick is held only in memory; nothing is written until OK runs
                    // startUpdateSettings.
                    mCitiesListAdapter.setCheck(position);
                }
            }
        });
        dialog.show();
    }

    @Subscribe
    public void onHandleThemeConfigMsgEvent(ThemeConfigMsgEvent message) {
        // Only status 1 requests are handled, and the status 2 events this fragment posts in
        // onApplyThemeDone are ignored here.
        if (message.mStatus == 1) {
            InstalledGoWeatherThemeBean theme = (InstalledGoWeatherThemeBean) message.mExtra;
            // The theme's hashCode is the key, so a second request for the same theme inside the
            // guard's limit is dropped.
            if (!mQuickClickGuard.isQuickClick(theme.hashCode())) {
                mActionHelper.applyTheme(theme);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each step is null-checked, because these objects are created only in onActivityCreated.
        if (mThemeDataManager != null) {
            mThemeDataManager.clearUp();
        }
        if (ThemeStoreManager.isInitSingleton()) {
            ThemeStoreManager.clearNotNeedData();
        }
        if (mActionHelper != null) {
            mActionHelper.onDestory();
        }
    }
    @Override
    public void onClick(View view) {
        // Views are compared by reference against the three bound views; any other view does
        // nothing.
        if (view.equals(mBack)) {
            getActivity().onBackPressed();
        } else if (view.equals(mChooseCityLayout)) {
            showChooseCityDialog();
        } else if (view.equals(mSettingOKButton)) {
            settingOK();
        }
    }
    private void startUpdateThemeSetting() {
        // mCurrentTheme is set only by onApplyThemeDone, so this step is skipped if no theme was
        // applied on this screen.
        if (mCurrentTheme != null) {
            mThemeDataManager.startUpdateThemeSetting(3, mCurrentTheme);
        }
    }
    private void startUpdateSettings() {
        if (mTempCityItem != null) {
            // Writes only when the id or flag differs from what was loaded.
            if (!mTheCityId.equals(mTempCityItem.mCityId) || mCityFlag != mTempCityItem.mCityFlag) {
                // A null id is stored as "--", the same default this field starts with.
                mTheCityId = mTempCityItem.mCityId == null ? "--" : mTempCityItem.mCityId;
                WeatherSettingController.getInstance().setLiveWallPaperCityId(mTheCityId);
                WeatherSettingController.getInstance().setLiveWallPaperCityFlag(mTempCityItem.mCityFlag);
            }
        }
        if (mCurrentTheme != null) {
            // The dynamic-effect setting follows the applied theme's animation support and
            // overrides the value loaded in querySettings.
            mLiveWallpaperSettingBean.mDynamicEffectOn = mCurrentTheme.ismIsSupportAnimation() ? 1:0;
            WeatherSettingController.getInstance().setLiveWallpaperDynamicEffect(mLiveWallpaperSettingBean.mDynamicEffectOn == 1);
        }
        WeatherSettingController.getInstance().commit(true);
        Intent intent = new Intent("com.gau.go.launcherex.gowidget.weatherwidget.ACTION_LIVE_WALLPAPER_SETTINGS_CHANGE");
        mActivity.sendBroadcast(intent);
    }
    public void settingOK() {
        startUpdateThemeSetting();
        startUpdateSettings();
        // Both saves run before leaving, so the broadcast in startUpdateSettings is sent while the
        // activity is still present.
        getActivity().onBackPressed();
    }

    /**
     * One row of the city dialog, built from a LocationBean in dealQueryCities or split from a
     * flag-3 entry.
     */
    private class CityItem {
        public String mCityId;
        public String mCityName;
        public int mCityFlag = -1;
        public boolean mIsChoose;

        public String getText() {
            StringBuffer buffer = new StringBuffer(mCityName);
            // For example, a flag of 2 or -1 gives the name followed by the "my location" string,
            // and a flag of 1 gives the plain name.
            if (mCityFlag != 1) {
                buffer.append(getString(R.string.my_location));
            }
            return buffer.toString();
        }
    }
    /**
     * Wraps the city array; which row is chosen lives in each item's mIsChoose rather than in the
     * adapter.
     */
    private class CitiesListAdapter {
        public CityItem mCityItems[];

        public CitiesListAdapter(CityItem[] cityItems) {
            mCityItems = cityItems;
        }
        public int getCount() {
            return mCityItems == null ? 0 : mCityItems.length;
        }
        public CharSequence[] getCityNames() {
            int count = getCount();
            CharSequence[] values = new CharSequence[count];
            for (int i = 0; i < count; i++) {
                values[i] = mCityItems[i].getText();
            }
            return values;
        }
        public int getCheckPosition() {
            // Returns 0 when no item is marked, so the dialog then checks the first row.
            int position = 0;
            int count = getCount();
            for (int i = 0; i < count; i++) {
                if (mCityItems[i].mIsChoose) {
                    position = i;
                    break;
                }
            }
            return position;
        }

        public void setCheck(int position) {
            // The old check is cleared before the bounds test, so a position at or beyond the
            // count leaves no item checked and mTempCityItem unchanged.
            clearCheckItem();
            if (position < getCount()) {
                if (mCityItems != null) {
                    mCityItems[position].mIsChoose = true;
                    mTempCityItem = mCityItems[position];
                    if (mTempCityItem != null) {
                        mCityName.setText(mTempCityItem.getText());
                    }
                }
            }
        }

        private void clearCheckItem() {
            int length = getCount();
            for (int i = 0; i < length; i++) {
                // The loop stops at the first checked item, so it relies on at most one item being
                // marked.
                if (mCityItems[i].mIsChoose) {
                    mCityItems[i].mIsChoose = false;
                    break;
                }
            }
        }
    }

    /**
     * These defaults are overwritten by querySettings; only mDynamicEffectOn is used again, when
     * saving.
     */
    private class LiveWallpaperSettingBean {
        public int mDynamicEffectOn = 0;
        public int mShowInfoOn = 1;
        public int mShowDescriptionOn = 1;
        public int mShowWindOn = 1;
        public int mShowHightLowOn = 1;
        public int mShowPosition = 1;
        public int mShowMement = 3;
        public int mFontSize = 2;
    }

    @Override
    public int getContainerViewId() {
        // The host activity places this fragment in this container.
        return R.id.livewallpaper_settings_act_fragment_container;
    }
    @Override
    public void onApplyThemeDone(InstalledGoWeatherThemeBean themeBean) {
        if (themeBean != null) {
            mCurrentTheme = themeBean;
            EventBus.getDefault().post(new ThemeConfigMsgEvent(2, themeBean));
        }
    }
}

/*
 * Builds the units settings screen. Temperature, wind speed, visibility, air pressure and date
 * format are dialog rows, and the world-clock switch is a check row. Each row is looked up in the
 * layout, given a handle built from this fragment and the row, and has the fragment as its click
 * listener. loadData, onPause and onDestroyView then call handleLoadData, handlePause and
 * handleDestroy on all six rows in the same order. onDestroyView also clears each field, while
 * loadData and onPause assume initView has already assigned every row.
 */
package a.dongfang.weather.function.setting.fragment;

import a.dongfang.weather.R;
import a.dongfang.weather.function.setting.presenter.SettingAirPressureUnitHandle;
import a.dongfang.weather.function.setting.presenter.SettingDateFormatHandle;
import a.dongfang.weather.function.setting.presenter.SettingTemperatureUnitHandle;
import a.dongfang.weather.function.setting.presenter.SettingVisibilityUnitHandle;
import a.dongfang.weather.function.setting.presenter.SettingWindSpeedUnitHandle;
import a.dongfang.weather.function.setting.presenter.SettingWorldClockHandle;
import a.dongfang.weather.function.setting.ui.SettingItemCheckView;
import a.dongfang.weather.function.setting.ui.SettingItemDialogView;

import android.os.Bundle;

public class SettingUnitFragment extends SettingAbsBaseFragment {
    public SettingItemDialogView mTemperatureUnit;
    public SettingItemDialogView mWindSpeedUnit;
    public SettingItemDialogView mVisibilityUnit;
    public SettingItemDialogView mAirPressureUnit;
    public SettingItemDialogView mDateFormat;
    public SettingItemCheckView mWorldClock;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentLayoutId(R.layout.setting_unit_layout);
        //气温单位设置
        mTemperatureUnit = (SettingItemDialogView) findViewById(R.id.setting_temperature_unit);
        // Each handle receives both this fragment and its row. The row is given the handle only
        // after the fragment is set as its click listener.
        SettingTemperatureUnitHandle temperatureUnitHandle = new SettingTemperatureUnitHandle(this, mTemperatureUnit);
        mTemperatureUnit.setOnClickListener(this);
        mTemperatureUnit.setSettingHandle(temperatureUnitHandle);

        //风速单位设置
        mWindSpeedUnit = (SettingItemDialogView) findViewById(R.id.setting_wind_speed_unit);
        SettingWindSpeedUnitHandle windSpeedUnitHandle = new SettingWindSpeedUnitHandle(this, mWindSpeedUnit);
        mWindSpeedUnit.setOnClickListener(this);
        mWindSpeedUnit.setSettingHandle(windSpeedUnitHandle);

        //能见度单位设置
        mVisibilityUnit = (SettingItemDialogView) findViewById(R.id.setting_visibility_unit);
        SettingVisibilityUnitHandle visibilityUnitHandle = new SettingVisibilityUnitHandle(this, mVisibilityUnit);
        mVisibilityUnit.setOnClickListener(this);
        mVisibilityUnit.setSettingHandle(visibilityUnitHandle);

        //气压单位设置
        mAirPressureUnit = (SettingItemDialogView) findViewById(R.id.setting_air_pressure_unit);
        SettingAirPressureUnitHandle airPressureUnitHandle = new SettingAirPressureUnitHandle(this, mAirPressureUnit);
        mAirPressureUnit.setOnClickListener(this);
        mAirPressureUnit.setSettingHandle(airPressureUnitHandle);

        //日期格式设置
        mDateFormat = (SettingItemDialogView) findViewById(R.id.setting_date_format);
        SettingDateFormatHandle dateFormatHandle = new SettingDateFormatHandle(this, mDateFormat);
        mDateFormat.setOnClickListener(this);
        mDateFormat.setSettingHandle(dateFormatHandle);

        //是否使用世界时钟
        mWorldClock = (SettingItemCheckView) findViewById(R.id.setting_world_clock);
        // The only check row on this screen. It follows exactly the same wiring as the five dialog
        // rows.
        SettingWorldClockHandle worldClockHandle = new SettingWorldClockHandle(this, mWorldClock);
        mWorldClock.setOnClickListener(this);
        mWorldClock.setSettingHandle(worldClockHandle);
    }

    /**
     * Loads values row by row in display order. A row left null by initView would throw here,
     * since none is checked.
     */
    @Override
    public void loadData() {
        //设置气温单位的值
        mTemperatureUnit.handleLoadData();
        //风速单位
        mWindSpeedUnit.handleLoadData();
        //能见度
        mVisibilityUnit.handleLoadData();
        //气压
        mAirPressureUnit.handleLoadData();
        //设置日期格式
        mDateFormat.handleLoadData();
        //是否开启世界时钟
        mWorldClock.handleLoadData();
    }

    /**
     * super runs first, then each row is released and its field set to null, so a repeated call
     * finds nothing left to destroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTemperatureUnit != null) {
            mTemperatureUnit.handleDestroy();
            mTemperatureUnit = null;
        }
        if (mWindSpeedUnit != null) {
            mWindSpeedUnit.handleDestroy();
            mWindSpeedUnit = null;
        }
        if (mVisibilityUnit != null) {
            mVisibilityUnit.handleDestroy();
            mVisibilityUnit = null;
        }
        if (mAirPressureUnit != null) {
            mAirPressureUnit.handleDestroy();
            mAirPressureUnit = null;
        }
        if (mDateFormat != null) {
            mDateFormat.handleDestroy();
            mDateFormat = null;
        }
        if (mWorldClock != null) {
            mWorldClock.handleDestroy();
            mWorldClock = null;
        }
    }

    /**
     * Pauses all six rows and only then hands over to the base class. Because there are no null
     * checks, it assumes onDestroyView has not yet cleared the fields.
     */
    @Override
    public void onPause() {
        mTemperatureUnit.handlePause();
        mWindSpeedUnit.handlePause();
        mVisibilityUnit.handlePause();
        mAirPressureUnit.handlePause();
        mDateFormat.handlePause();
        mWorldClock.handlePause();
        super.onPause();
    }
}

/*
 * Builds the display-and-reminder settings screen. Each setting row in the layout is paired with
 * its own handle, built from this fragment and the row, and the fragment is registered as that
 * row's click listener. Lifecycle calls then fan out from the fragment to every row in one fixed
 * order: loadData calls handleLoadData, onPause calls handlePause, and onDestroyView calls
 * handleDestroy and drops the reference. The notification switch and the temperature-change switch
 * also have their handles given a content layout. initView has to run before loadData and onPause,
 * because those two dereference every row field without null checks.
 */
package a.dongfang.weather.function.setting.fragment;

import a.dongfang.weather.R;
import a.dongfang.weather.function.setting.presenter.SettingMessageSoundHandle;
import a.dongfang.weather.function.setting.presenter.SettingPromptCityHandle;
import a.dongfang.weather.function.setting.presenter.SettingShowFontColorHandle;
import a.dongfang.weather.function.setting.presenter.SettingShowLockPageHandle;
import a.dongfang.weather.function.setting.presenter.SettingShowNotificationHandle;
import a.dongfang.weather.function.setting.presenter.SettingTemperatureChangeHandle;
import a.dongfang.weather.function.setting.presenter.SettingTemperatureDropHandle;
import a.dongfang.weather.function.setting.presenter.SettingTemperatureRaiseHandle;
import a.dongfang.weather.function.setting.presenter.SettingTomorrowForecastHandle;
import a.dongfang.weather.function.setting.presenter.SettingWeatherForewarnTipHandle;
import a.dongfang.weather.function.setting.ui.SettingItemCheckView;
import a.dongfang.weather.function.setting.ui.SettingItemDialogView;
import a.dongfang.weather.ui.VerticalStretchLayout;

import android.os.Bundle;
import android.view.View;

/**
 * Ten setting rows are held as fields. The two VerticalStretchLayout fields are containers rather
 * than rows, and only initView uses them.
 */
public class SettingDisplayRemindFragment extends SettingAbsBaseFragment {

    public SettingItemCheckView mShowNotification;
    public SettingItemDialogView mShowNotificationFontColor;
    public SettingItemDialogView mTemperatureDrop;
    public SettingItemCheckView mTomorrowForecast;
    public SettingItemDialogView mPromptCity;
    public SettingItemDialogView mTemperatureRaise;
    public SettingItemCheckView mShowLockPage;
    public SettingItemCheckView mWeatherForewarnTip;
    /**
     * Handed to the notification switch's handle through setHandleView. loadData, onPause and
     * onDestroyView never touch it.
     */
    public VerticalStretchLayout mNotificationContent;
    public SettingItemCheckView mTemperatureChangeTip;
    public VerticalStretchLayout mTemperatureChangeContent;
    public SettingItemCheckView mMessageSound;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentLayoutId(R.layout.setting_display_and_remind_layout);

        //显示通知栏
        mShowNotification = (SettingItemCheckView) findViewById(R.id.setting_show_notification);
        // This wiring repeats for every row. The handle is built with this fragment and the row,
        // the fragment becomes the click listener, and then the handle is attached to the row.
        SettingShowNotificationHandle notificationHandle = new SettingShowNotificationHandle(this, mShowNotification);
        mShowNotification.setOnClickListener(this);
        mShowNotification.setSettingHandle(notificationHandle);

        //显示通知栏内容
        mNotificationContent = (VerticalStretchLayout) findViewById(R.id.setting_show_notification_content);
        // The content layout is looked up only after the handle exists, so it reaches the handle
        // through a setter rather than the constructor.
        notificationHandle.setHandleView(mNotificationContent);

        mShowNotificationFontColor = (SettingItemDialogView) findViewById(R.id.setting_show_notification_weather_font_color);
        SettingShowFontColorHandle showFontColorHandle = new SettingShowFontColorHandle(this, mShowNotificationFontColor);
        mShowNotificationFontColor.setOnClickListener(this);
        // The font-colour row is fully wired and then hidden. It is still loaded, paused and
        // destroyed like the visible rows, so removing its wiring means editing all three
        // lifecycle methods too.
        mShowNotificationFontColor.setSettingHandle(showFontColorHandle);
        //隐藏
        mShowNotificationFontColor.setVisibility(View.GONE);

        //显示锁屏页面
        mShowLockPage = (SettingItemCheckView) findViewById(R.id.setting_show_lock_page);
        SettingShowLockPageHandle showLockPageHandle = new SettingShowLockPageHandle(this, mShowLockPage);
        mShowLockPage.setOnClickListener(this);
        // Same as the font-colour row: the lock-page row gets a handle and takes part in every
        // lifecycle call even though it is set to GONE below.
        mShowLockPage.setSettingHandle(showLockPageHandle);
        //隐藏
        mShowLockPage.setVisibility(View.GONE);

        //城市提示
        mPromptCity = (SettingItemDialogView) findViewById(R.id.setting_prompt_notification_city);
        SettingPromptCityHandle promptCityHandle = new SettingPromptCityHandle(this, mPromptCity);
        mPromptCity.setOnClickListener(this);
        mPromptCity.setSettingHandle(promptCityHandle);

        //天气预警提示通知
        mWeatherForewarnTip = (SettingItemCheckView) findViewById(R.id.setting_weather_forewarn_tip);
        SettingWeatherForewarnTipHandle forewarnTipHandle = new SettingWeatherForewarnTipHandle(this, mWeatherForewarnTip);
        mWeatherForewarnTip.setOnClickListener(this);
        mWeatherForewarnTip.setSettingHandle(forewarnTipHandle);

        //气温变化提示通知
        mTemperatureChangeTip = (SettingItemCheckView) findViewById(R.id.setting_temperature_change_tip);
        // The temperature-change handle is kept in a local variable because it receives a second
        // view, its content layout, a few lines down.
        SettingTemperatureChangeHandle temperatureChangeHandle = new SettingTemperatureChangeHandle(this, mTemperatureChangeTip);
        mTemperatureChangeTip.setOnClickListener(this);
        mTemperatureChangeTip.setSettingHandle(temperatureChangeHandle);

        //气温变化提示内容
        mTemperatureChangeContent = (VerticalStretchLayout) findViewById(R.id.setting_temperature_change_content);
        // Same setter hand-off as the notification switch: the temperature-change switch's handle
        // receives its content layout after construction.
        temperatureChangeHandle.setHandleView(mTemperatureChangeContent);

        //气温上升提示
        mTemperatureRaise = (SettingItemDialogView) findViewById(R.id.setting_temperature_raise_tip);
        // The rise and drop rows are dialog rows, not check rows, and each gets its own handle
        // type.
        SettingTemperatureRaiseHandle raiseHandle = new SettingTemperatureRaiseHandle(this, mTemperatureRaise);
        mTemperatureRaise.setOnClickListener(this);
        mTemperatureRaise.setSettingHandle(raiseHandle);

        //气温下降提示
        mTemperatureDrop = (SettingItemDialogView) findViewById(R.id.setting_temperature_drop_tip);
        SettingTemperatureDropHandle dropHandle = new SettingTemperatureDropHandle(this, mTemperatureDrop);
        mTemperatureDrop.setOnClickListener(this);
        mTemperatureDrop.setSettingHandle(dropHandle);

        //明日天气预报
        mTomorrowForecast = (SettingItemCheckView) findViewById(R.id.setting_tomorrow_weather_forecast);
        SettingTomorrowForecastHandle tomorrowForecastHandle = new SettingTomorrowForecastHandle(this, mTomorrowForecast);
        mTomorrowForecast.setOnClickListener(this);
        mTomorrowForecast.setSettingHandle(tomorrowForecastHandle);

        //消息提示音
        mMessageSound = (SettingItemCheckView) findViewById(R.id.setting_message_sound);
        SettingMessageSoundHandle messageSoundHandle = new SettingMessageSoundHandle(this, mMessageSound);
        mMessageSound.setOnClickListener(this);
        mMessageSound.setSettingHandle(messageSoundHandle);
    }

    /**
     * Asks each row to load its value through its attached handle, in the same order the rows were
     * built. A row whose field is still null would throw here.
     */
    @Override
    public void loadData() {
        //加载显示通知栏的值
        mShowNotification.handleLoadData();
        //通知栏天气文字颜色
        mShowNotificationFontColor.handleLoadData();

        //显示锁屏天气页面开关
        mShowLockPage.handleLoadData();
        //城市提示
        mPromptCity.handleLoadData();

        //天气预警提示开关
        mWeatherForewarnTip.handleLoadData();
        //气温变化提示开关
        mTemperatureChangeTip.handleLoadData();
        //气温变化提示
        mTemperatureRaise.handleLoadData();
        mTemperatureDrop.handleLoadData();

        //明日天气预报开关
        mTomorrowForecast.handleLoadData();

        //消息提示音开关
        mMessageSound.handleLoadData();
    }

    /**
     * super runs first, then each row is released and its field cleared. The null checks make a
     * repeated call skip rows that are already released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mShowNotification != null) {
            mShowNotification.handleDestroy();
            mShowNotification = null;
        }
        if (mShowNotificationFontColor != null) {
            mShowNotificationFontColor.handleDestroy();
            mShowNotificationFontColor = null;
        }
        if (mShowLockPage != null) {
            mShowLockPage.handleDestroy();
            mShowLockPage = null;
        }
        if (mPromptCity != null) {
            mPromptCity.handleDestroy();
            mPromptCity = null;
        }
        if (mWeatherForewarnTip != null) {
            mWeatherForewarnTip.handleDestroy();
            mWeatherForewarnTip = null;
        }
        if (mTemperatureChangeTip != null) {
            mTemperatureChangeTip.handleDestroy();
            mTemperatureChangeTip = null;
        }
        if (mTemperatureRaise != null) {
            mTemperatureRaise.handleDestroy();
            mTemperatureRaise = null;
        }
        if (mTemperatureDrop != null) {
            mTemperatureDrop.handleDestroy();
            mTemperatureDrop = null;
        }
        if (mTomorrowForecast != null) {
            mTomorrowForecast.handleDestroy();
            mTomorrowForecast = null;
        }
        if (mMessageSound != null) {
            mMessageSound.handleDestroy();
            mMessageSound = null;
        }
    }

    /**
     * Pauses all ten rows before the base class's onPause runs. Unlike onDestroyView there are no
     * null checks, so this relies on every row field still being assigned.
     */
    @Override
    public void onPause() {
        mShowNotification.handlePause();
        mShowNotificationFontColor.handlePause();
        mShowLockPage.handlePause();
        mPromptCity.handlePause();
        mWeatherForewarnTip.handlePause();
        mTemperatureChangeTip.handlePause();
        mTemperatureRaise.handlePause();
        mTemperatureDrop.handlePause();
        mTomorrowForecast.handlePause();
        mMessageSound.handlePause();
        super.onPause();
    }
}

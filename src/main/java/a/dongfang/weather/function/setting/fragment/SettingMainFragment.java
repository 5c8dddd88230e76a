/*
 * Builds the top-level settings screen of three rows: unit, display-and-reminder and about. Each
 * row is paired with a handle and with the fragment class to open for it. The fragment is each
 * row's click listener. loadData and onDestroyView fan out to the rows' handleLoadData and
 * handleDestroy. When the fragment itself is destroyed, it posts a SettingBackEvent on the default
 * EventBus.
 */
package a.dongfang.weather.function.setting.fragment;

import org.greenrobot.eventbus.EventBus;

import a.dongfang.weather.R;
import a.dongfang.weather.event.SettingBackEvent;
import a.dongfang.weather.function.setting.presenter.SettingAboutHandle;
import a.dongfang.weather.function.setting.presenter.SettingDisplayAndRemindHandle;
import a.dongfang.weather.function.setting.presenter.SettingUnitHandle;
import a.dongfang.weather.function.setting.ui.SettingItemBaseView;

import android.os.Bundle;

/**
 * 设置主页面
 */
public class SettingMainFragment extends SettingAbsBaseFragment {
    public static final String TAG = "SettingMainFragment";

    public SettingItemBaseView mUnitSetting;
    public SettingItemBaseView mDisplayAndRemind;
    public SettingItemBaseView mAbout;
    /**
     * Not assigned in initView, so the null check in onDestroyView only reaches it if something
     * else sets this public field.
     */
    public SettingItemBaseView mPrivacyPolicy;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentLayoutId(R.layout.setting_main_layout);
        //单位设置
        mUnitSetting = (SettingItemBaseView) findViewById(R.id.setting_unit);
        SettingUnitHandle settingUnitHandle = new SettingUnitHandle(this, mUnitSetting);
        mUnitSetting.setOnClickListener(this);
        // Besides its handle, each row here is linked to the sub-screen class it opens,
        // SettingUnitFragment in this case.
        mUnitSetting.setOpenFragment(SettingUnitFragment.class);
        mUnitSetting.setSettingHandle(settingUnitHandle);

        //显示与提醒
        mDisplayAndRemind = (SettingItemBaseView) findViewById(R.id.setting_display_remind);
        SettingDisplayAndRemindHandle displayAndRemindHandle = new SettingDisplayAndRemindHandle(this, mDisplayAndRemind);
        mDisplayAndRemind.setOnClickListener(this);
        // The display-and-reminder row opens SettingDisplayRemindFragment, the screen that wires
        // the notification and temperature rows.
        mDisplayAndRemind.setOpenFragment(SettingDisplayRemindFragment.class);
        mDisplayAndRemind.setSettingHandle(displayAndRemindHandle);

        //关于
        mAbout = (SettingItemBaseView) findViewById(R.id.setting_about);
        SettingAboutHandle aboutHandle = new SettingAboutHandle(this, mAbout);
        mAbout.setOnClickListener(this);
        mAbout.setOpenFragment(SettingAboutFragment.class);
        mAbout.setSettingHandle(aboutHandle);
    }

    /**
     * Loads the three rows in display order. It needs initView to have assigned them, since none
     * is null-checked.
     */
    @Override
    public void loadData() {
        //设置单位
        mUnitSetting.handleLoadData();
        //显示与提醒
        mDisplayAndRemind.handleLoadData();
        //关于
        mAbout.handleLoadData();

    }

    /**
     * Adds nothing to the base behaviour and returns the base result unchanged.
     */
    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Posted before super.onDestroy, so subscribers are told while this fragment is still
        // being torn down.
        EventBus.getDefault().post(new SettingBackEvent());
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unlike the two sub-screens, this fragment calls handleDestroy but does not clear the
        // fields afterwards.
        super.onDestroyView();
        if (mUnitSetting != null) {
            mUnitSetting.handleDestroy();
        }
        if (mDisplayAndRemind != null) {
            mDisplayAndRemind.handleDestroy();
        }
        if (mAbout != null) {
            mAbout.handleDestroy();
        }
        if (mPrivacyPolicy != null) {
            mPrivacyPolicy.handleDestroy();
        }
    }
}

/*
 * Wires the six setting items of the about page to their handles and drives them through the page
 * lifecycle. Each handle is built with this fragment and its item. The base class calls initView
 * and then loadData from onViewCreated and routes clicks to the item's handleClick, and
 * onDestroyView lets every item release its handle. An added item needs its lines in initView,
 * loadData and onDestroyView alike.
 */
package a.dongfang.weather.function.setting.fragment;

import a.dongfang.weather.R;
import a.dongfang.weather.function.setting.presenter.PrivacyPolicyHandle;
import a.dongfang.weather.function.setting.presenter.SettingAdPartnersHandle;
import a.dongfang.weather.function.setting.presenter.SettingCopyRightHandle;
import a.dongfang.weather.function.setting.presenter.SettingDataPermissionHandle;
import a.dongfang.weather.function.setting.presenter.SettingSoftwareRateHandle;
import a.dongfang.weather.function.setting.presenter.SettingVersionUpdateHandle;
import a.dongfang.weather.function.setting.ui.SettingItemBaseView;

import android.os.Bundle;

/**
 * About page: rate, privacy policy, ad choices, copyright, data permission and version update.
 */
public class SettingAboutFragment extends SettingAbsBaseFragment {

    public SettingItemBaseView mSoftwareRate;
    public SettingItemBaseView mPrivacyPolicy;
    public SettingItemBaseView mAdPartners;
    public SettingItemBaseView mCopyRight;
    public SettingItemBaseView mDataPermission;
    public SettingItemBaseView mVersionUpdate;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Must come first, because the findViewById calls below look up views inside the layout
        // that this inflates into the root.
        setContentLayoutId(R.layout.setting_about_layout);
        mSoftwareRate = (SettingItemBaseView) findViewById(R.id.setting_software_rate);
        // The fragment is the click listener; SettingAbsBaseFragment.onClick passes the tap on to
        // the item's handleClick.
        mSoftwareRate.setOnClickListener(this);
        mSoftwareRate.setSettingHandle(new SettingSoftwareRateHandle(this, mSoftwareRate));

        mPrivacyPolicy = (SettingItemBaseView) findViewById(R.id.setting_privacy_policy);
        mPrivacyPolicy.setOnClickListener(this);
        mPrivacyPolicy.setSettingHandle(new PrivacyPolicyHandle(this, mPrivacyPolicy));

        mAdPartners = (SettingItemBaseView) findViewById(R.id.setting_ad_partners);
        mAdPartners.setOnClickListener(this);
        mAdPartners.setSettingHandle(new SettingAdPartnersHandle(this, mAdPartners));

        mCopyRight = (SettingItemBaseView) findViewById(R.id.setting_copyright);
        mCopyRight.setOnClickListener(this);
        mCopyRight.setSettingHandle(new SettingCopyRightHandle(this, mCopyRight));

        mDataPermission = (SettingItemBaseView) findViewById(R.id.setting_data_permission);
        mDataPermission.setOnClickListener(this);
        mDataPermission.setSettingHandle(new SettingDataPermissionHandle(this, mDataPermission));

        mVersionUpdate = (SettingItemBaseView) findViewById(R.id.setting_version_update);
        mVersionUpdate.setOnClickListener(this);
        mVersionUpdate.setSettingHandle(new SettingVersionUpdateHandle(this, mVersionUpdate));
    }

    @Override
    public void loadData() {
        // Runs right after initView, so all six fields are set by now.
        mSoftwareRate.handleLoadData();
        mPrivacyPolicy.handleLoadData();
        mAdPartners.handleLoadData();
        mCopyRight.handleLoadData();
        mDataPermission.handleLoadData();
        mVersionUpdate.handleLoadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All six items are assigned together in initView, so a non-null first item is taken to
        // mean that all are set. If initView never ran, nothing is released.
        if (mSoftwareRate != null) {
            mSoftwareRate.handleDestroy();
            mPrivacyPolicy.handleDestroy();
            mAdPartners.handleDestroy();
            mCopyRight.handleDestroy();
            mDataPermission.handleDestroy();
            mVersionUpdate.handleDestroy();
        }
    }
}

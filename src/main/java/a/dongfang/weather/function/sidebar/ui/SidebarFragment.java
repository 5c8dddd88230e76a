/*
 * Runs the sidebar page, which has a back button, settings, feedback and widget entries, plus a
 * city strip that is inflated from a ViewStub the first time the view is created or shown. The
 * presenter fills that strip through the ISidebarInterface callbacks, and the strip's select and
 * delete events are passed back to the presenter. Selecting a city closes the sidebar if it is on
 * top and posts page and location events on EventBus. A bundle mode of EDIT_MODE turns on edit
 * mode when the page is shown; hiding the page turns it off.
 */
package a.dongfang.weather.function.sidebar.ui;

import org.greenrobot.eventbus.EventBus;
import common.library.base.thread.RemoteModuleInitializer;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.event.PageEvent;
import a.dongfang.weather.event.SelectedLocationEvent;
import a.dongfang.weather.function.appwidget.SelectWidgetFragment;
import a.dongfang.weather.function.feedback.ui.FeedbackFragment;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.main.ui.WeatherMainFragment;
import a.dongfang.weather.function.setting.fragment.SettingMainFragment;
import a.dongfang.weather.function.sidebar.presenter.SidebarPresenter;
import a.dongfang.weather.ui.ArrowIcon;
import a.dongfang.weather.ui.MVPBaseFragment;
import a.dongfang.weather.utils.QuickClickGuard;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

public class SidebarFragment extends MVPBaseFragment<ISidebarInterface, SidebarPresenter>
        implements EditCityScrollComponent.OnLocationItemEventListener, ISidebarInterface, View.OnClickListener {
    public static final String TAG = "SidebarFragment";
    public static final String EDIT_MODE = "edit_mode";
    public static final String MODE = "mode";
    /**
     * Guards the single refreshLocations call in initViewStub; it is reset in onCreate, so
     * rebuilding the view alone does not refresh again.
     */
    public boolean isRefreshed;
    public ViewGroup sideBarContainer;
    public ArrowIcon mBackButton;
    public TextView mTxtSettings;
    public TextView mTxtFeedback;
    public ConstraintLayout clItemWidget;
    public EditCityScrollComponent mEditCityComponent;
    public ViewStub viewStub;
    /**
     * One guard shared by all four buttons, keyed by this fragment's hashCode, so a fast second
     * tap on any of them is dropped.
     */
    public QuickClickGuard mQuickClickGuard = new QuickClickGuard();

    @Override
    public SidebarPresenter createPresenter() {
        return new SidebarPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new presenter lists the cities once.
        isRefreshed = false;
    }

    @Override
    public boolean needCacheInMemory() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public int getContainerViewId() {
        return R.id.main_left_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sideBarContainer = (ViewGroup) inflater.inflate(R.layout.sidebar_container, container, false);
        mBackButton = sideBarContainer.findViewById(R.id.sidebar_back_button);
        mBackButton.setArrowLeftOrRight(true);
        mBackButton.setOnClickListener(this);
        mTxtSettings = sideBarContainer.findViewById(R.id.item_settings);
        mTxtFeedback = sideBarContainer.findViewById(R.id.item_feedback_fragment);
        clItemWidget = sideBarContainer.findViewById(R.id.item_widget);
        clItemWidget.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mTxtSettings.setOnClickListener(this);
        mTxtFeedback.setOnClickListener(this);
        return sideBarContainer;
    }

    private void initViewStub() {
        viewStub = sideBarContainer.findViewById(R.id.edit_city);
        // The component is looked up inside the view returned by inflate(), because the stub
        // itself is no longer in the layout after it inflates.
        mEditCityComponent = (EditCityScrollComponent) viewStub.inflate().findViewById(R.id.inflatedStart);
        mEditCityComponent.setLocationItemEventListener(this);
        // The refresh is wrapped in runWhenReady and checks the flag inside the callback, so it
        // runs at most once per isRefreshed reset.
        RemoteModuleInitializer.runWhenReady(() -> {
            if (!isRefreshed) {
                mPresenter.refreshLocations();
                isRefreshed = true;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null viewStub means the current view has no inflated city strip yet; onDestroyView
        // clears it so the next view inflates its own strip.
        if (viewStub == null) {
            initViewStub();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view has a stub of its own.
        viewStub = null;
    }

    @Override
    public int[] getEnterExitAnimation() {
        return new int[]{R.animator.sidebar_fragment_enter, R.animator.main_fragment_exit, R.animator.main_fragment_enter,
                R.animator.sidebar_fragment_exit};
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (viewStub == null) {
                initViewStub();
            }
            Bundle bundle = getBundle();
            // Comparing with EDIT_MODE.equals also covers a bundle that has no mode string.
            if (bundle != null && EDIT_MODE.equals(bundle.getString(MODE))) {
                mEditCityComponent.setEditMode(true);
            }
        } else {
            if (mEditCityComponent != null) {
                // Hiding always leaves edit mode, so the strip opens in normal mode next time
                // unless the bundle asks for edit mode.
                mEditCityComponent.setEditMode(false);
            }
        }
    }

    @Override
    public void onLocationSelected(LocationItem item) {
        LocationItem.EditLocationBean editLocationBean = item.getEditLocationBean();
        // The check runs before the presenter call, so it compares against the selection as it was
        // at the time of the tap.
        boolean isSame = LocationManager.getInstance().getSelectedLocationBean().getKey().equals(editLocationBean.getLocationKey());
        mPresenter.selectLocation(editLocationBean.getLocationKey());
        // Goes back only when the sidebar is the top fragment, so a selection made while another
        // page is on top does not pop that page.
        if (WeatherAppState.getTopFragment() == this) {
            mActivity.onBackPressed();
        }
        PageEvent pageEvent = new PageEvent();
        // The event carries WeatherMainFragment's current page id; SelectedLocationEvent is posted
        // after it, and only when the key changed.
        pageEvent.mEventId = 1;
        pageEvent.mPosition = WeatherMainFragment.sPageIdCurrent;
        EventBus.getDefault().post(pageEvent);
        if (!isSame) {
            EventBus.getDefault().post(new SelectedLocationEvent());
        }
    }

    @Override
    public void onLocationDelete(LocationItem item) {
        LocationItem.EditLocationBean editLocationBean = item.getEditLocationBean();
        mPresenter.removeLocation(editLocationBean.getLocationKey());
    }

    @Override
    public void updateLocationTemperature(LocationItem.EditLocationBean editLocationBean) {
        // Presenter updates are dropped until initViewStub has inflated the component.
        if (mEditCityComponent != null) {
            mEditCityComponent.updateLocationTemperature(editLocationBean);
        }
    }

    @Override
    public void addOrUpdateLocationToUI(LocationItem.EditLocationBean editLocationBean) {
        if (mEditCityComponent != null) {
            mEditCityComponent.addOrUpdateLocation(editLocationBean);
        }
    }

    @Override
    public void onClick(View v) {
        // Checked before any branch, so a blocked tap does nothing at all.
        if (mQuickClickGuard.isQuickClick(hashCode())) {
            return;
        }

        if (v == mBackButton) {
            mActivity.onBackPressed();
        } else if (v == mTxtSettings) {
            switchFragment(SettingMainFragment.class, true);
        } else if (v == mTxtFeedback) {
            switchFragment(FeedbackFragment.class, true);
        } else if (v == clItemWidget) {
            switchFragment(SelectWidgetFragment.class, true);
        }
    }
}

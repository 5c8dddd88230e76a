/*
 * Drives the current-weather page: it receives current, 10-day, hourly, tips and alert data from
 * the presenter and binds it to views, and it runs pull-to-refresh, spoken forecasts, the alert
 * and tips entry points, and the back-press widget prompt. Each presenter callback stores its bean
 * at once, then posts the binding through RemoteModuleInitializer, and the post only binds if the
 * fragment is still attached and added. The stored beans are shared state: settingValueChange
 * rebinds them when a unit changes, and switchDayNight reuses them when a time broadcast flips day
 * and night. onCreate sizes the scratch rect, onViewCreated finds the views and then registers
 * EventBus, the time receiver and the preference listeners, and onDestroyView undoes those
 * registrations. Sticky EventBus events and a custom broadcast carry navigation requests into the
 * page.
 */
package a.dongfang.weather.function.weather.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import app.update.fetch.ServiceLocator;
import common.base.util.device.NetworkUtils;
import app.common.util.display.ScreenSize;
import common.library.base.thread.RemoteModuleInitializer;
import wallpaper.cache.WallpaperCache;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import a.dongfang.weather.R;
import a.dongfang.weather.TimeManager;
import a.dongfang.weather.WeatherActivity;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.WeatherWebActivity;
import a.dongfang.weather.config.parser.ForecastConfig;
import a.dongfang.weather.event.AlertBeanEvent;
import a.dongfang.weather.event.BackgroundEvent;
import a.dongfang.weather.event.ForecastLoadedEvent;
import a.dongfang.weather.event.NavigationEvent;
import a.dongfang.weather.event.PageEvent;
import a.dongfang.weather.event.RefreshEvent;
import a.dongfang.weather.event.SelectedLocationEvent;
import a.dongfang.weather.event.SpeechFinishEvent;
import a.dongfang.weather.event.ToTipsBeanEvent;
import a.dongfang.weather.function.alert.ui.AlertFragment;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.main.OnInterceptEvent;
import a.dongfang.weather.function.main.TranslationYEvent;
import a.dongfang.weather.function.main.ui.ClickNewsBackEvent;
import a.dongfang.weather.function.main.ui.MyNestScrollView;
import a.dongfang.weather.function.main.ui.WeatherViewPager;
import a.dongfang.weather.function.main.ui.behavior.ScrollBehavior;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.voicespeech.VoicePlayer;
import a.dongfang.weather.function.voicespeech.WeatherSpeechUtils;
import a.dongfang.weather.function.weather.bean.AlertBean;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.Forecast24hBean;
import a.dongfang.weather.function.weather.bean.Past24hBean;
import a.dongfang.weather.function.weather.bean.TipsBean;
import a.dongfang.weather.function.weather.module.WeatherDataManager;
import a.dongfang.weather.function.weather.module.event.RefreshNetworkErrorEvent;
import a.dongfang.weather.function.weather.presenter.WeatherDataPresenter;
import a.dongfang.weather.function.weather.ui.refresh.MyClassicsHeader;
import a.dongfang.weather.function.weather.ui.refresh.PullToRefreshBase;
import a.dongfang.weather.function.weather.ui.refresh.PullToRefreshFrameLayout;
import a.dongfang.weather.function.weather.ui.refresh.ZScrollView;
import a.dongfang.weather.function.weather.ui.widget.AppBarStateChangeListener;
import a.dongfang.weather.function.weather.ui.widget.TextSwitcherView;
import a.dongfang.weather.function.weather.ui.widget.entity.SwitcherItem;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.ui.BaseFragment;
import a.dongfang.weather.ui.MVPBaseFragment;
import a.dongfang.weather.ui.godialog.ProgressDialog;
import a.dongfang.weather.utils.AlertUtils;
import a.dongfang.weather.utils.AppWidgetUtil;
import a.dongfang.weather.utils.DPHolder;
import a.dongfang.weather.utils.ScreenUtil;
import a.dongfang.weather.utils.WeatherUtils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPNewsListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's view interface, the scroll and click callbacks, the pull-to-refresh
 * listener, the pager page contract and a SharedPreferences listener, so one instance receives all
 * of these callbacks.
 */
public class CurrentWeatherInfoFragment extends MVPBaseFragment<ICurrentInterface, WeatherDataPresenter> implements ICurrentInterface, ZScrollView.OnScrollListener, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener, WeatherViewPager.IPageFragment, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Log tag, used by onBackPressed.
     */
    public static final String TAG = "CurrentWeatherInfoFragm";
    public PullToRefreshFrameLayout mPullRefreshScrollView;
    public ConstraintLayout mConstrainCurrent;
    public ConstraintLayout mCardOne;
    /**
     * Height that autoComputeMargin adds to the space already used above the ad frame, and later
     * assigns as that frame's height.
     */
    public int mTargetHeight;
    public TextView mTvCurrentTemperature, mTvUVIndex, mTvWindDirection, mTvWindValue, mTvHumidity,
            mTvPressure, mTvAQI, mTvCurrentTime;
    /**
     * Today's long day phrase from the 10-day forecast; updateBroadcast shows it as the only item
     * in the scrolling switcher.
     */
    public String mTvForecastDesc;
    public ImageView mCurrentWeatherIcon;
    public TextView mCurrentWeatherType;
    /**
     * Day or night flag taken from the current bean; switchDayNight compares a later bean against
     * it, so it redraws only when the flag really changes.
     */
    public boolean mIsDayNow = true;
    public LinearLayout mLLWeatherDetail;
    public TextView mTodayTemperature;
    public ImageView mTodayWeatherIcon;
    public TextView mTodayWeatherType;
    public TextView mTodayWeaterAQI;
    public TextView mTomorrowTemperature;
    public ImageView mTomorrowWeatherIcon;
    public TextView mTomorrowWeatherType;
    public TextView mTomorrowWeaterAQI;

    public TextView mHumidity;//湿度
    public TextView mVisibility;//能见度
    public TextView mPressure;//气压
    public TextView mUVIndex;//紫外线
    public TextView mDayStart;//日出具体时间
    public TextView mDayOff;//日落具体时间
    public SunRisingView mSunRisingView;//日出视图
    public ImageView mMoonView;//月亮图标

    public HourlyCardView mHourlyCardView;
    public FrameLayout mFlHourlyAdRoot;
    public CardView mCardHourlyAd;
    public TextView mComfortValue;
    public TextView mCarWashingValue;
    public TextView mRiskValue;

    /**
     * Indexed by WeatherUtils.getAQILevel; the array has six entries, so a level outside 0 to 5
     * would throw ArrayIndexOutOfBoundsException when the AQI color is set.
     */
    public int[] mAQIColor = {R.color.aqi_excellent, R.color.aqi_good, R.color.aqi_slightly, R.color.aqi_medium, R.color.aqi_bad, R.color.aqi_serious};
    public CurrentBean mCurrentBean;
    public Forecast10DayBean mForecast10DayBean;
    /**
     * Hourly forecast list the chart currently shows; refreshChartView replaces it only when both
     * pending lists have arrived.
     */
    public ArrayList<Forecast24hBean> mForecast24hBeans;//当前界面所需要的数据
    public ArrayList<Past24hBean> mCurrent24hBean;
    public ArrayList<Past24hBean> mRefreshCurrent24hBean;//加载更多后最新的数据
    public ArrayList<Forecast24hBean> mRefreshForecast24hBeans;//加载更多后最新的数据
    public ArrayList<TipsBean> mTipsList;
    /**
     * One reusable event instance: onScrollChanged mutates and reposts it on every scroll callback
     * instead of allocating a new event.
     */
    public BackgroundEvent mBackgroundEvent = new BackgroundEvent();
    /**
     * Holds the latest tips list; a click on the tips card posts it as a sticky event so that
     * TipsFragment can read it.
     */
    public ToTipsBeanEvent mToTipsBeanEvent = new ToTipsBeanEvent();
    /**
     * Holds the latest alert list, sorted newest first; a click on an alert row posts it as a
     * sticky event for AlertFragment.
     */
    public AlertBeanEvent mAlertBeanEvent = new AlertBeanEvent();
    public TextSwitcherView mSwitcherView;
    public LottieAnimationView mLottieAnimationView;
    public ImageView mVoiceSpeech;


    /**
     * Seconds since the epoch, taken when sunrise data is bound, so it matches the epoch-second
     * sunrise and sunset values passed with it to SunRisingView.
     */
    public long mCurrentTime;
    public long mSunRiseEpoch;
    public long mSunSetEpoch;
    public boolean mSunRisingHasAnimated = false;//日出动画是否已经执行过

    public RelativeLayout mTipsLayout, mWeatherDetail, mWeatherTips;
    public boolean mWeatherDetailShown = false;
    public boolean mNotifyToBlurBackground = true;
    /**
     * Scratch rect for getLocalVisibleRect checks; onCreate creates it, so no visibility helper
     * may run before onCreate.
     */
    public Rect rect;

    /**
     * The runnable sets this to false; onDestroyView removes any pending post of the runnable from
     * the main-thread handler.
     */
    public boolean in5Second = true;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable runnable = () -> in5Second = false;

    public ViewGroup mRlBroadcast;
    public RelativeLayout rlAlert1, rlAlert2, rlAlert3;
    public TextView tvAlertType1, tvAlertType2, tvAlertType3;
    public ImageView ivAlertIcon1, ivAlertIcon2, ivAlertIcon3;
    public ImageView mIvEpidemicRefresh;
    public ImageView mIvEpidemicFlight;
    public FrameLayout mFlEpidemic;
    public FrameLayout mFlForecast;
    public ViewGroup mRlForecast;

    public FrameLayout mAdFrame;
    /**
     * Subscription of the one-minute ad timer; destroyDispose ends it when the page hides, stops
     * or loses its view.
     */
    public Disposable mAdRefershDisposable;
    /**
     * Last translation animator started by moveScrollY; onBackPressed cancels it if it is still
     * running.
     */
    public ObjectAnimator objectAnimator;

    /**
     * Guards each call into the bean: a null bean leaves every view as it was.
     */
    @SuppressLint("SetTextI18n")
    private void bindCurrentData(CurrentBean bean) {
        if (bean == null) {
            return;
        }
        // The temperature is converted to the unit chosen in settings, then rounded, e.g. 23.6
        // becomes "24°".
        mTvCurrentTemperature.setText(Math.round(bean.getTemperature().getValue(WeatherSettingController.getInstance().getTemperatureUnit())) + "°");
        mTvWindValue.setText(WeatherUtils.getWindWithUnit(bean));
        mTvWindDirection.setText(bean.getWind().getDirection().getEnglish() + "风：");
        mHumidity.setText(bean.getRelativeHumidity() + "%");
        mTvHumidity.setText(bean.getRelativeHumidity() + "%");
        // Day or night picks between the sun arc and the moon icon and selects the day or night
        // text and icon variants below.
        mIsDayNow = bean.isIsDayTime();
        if(!mIsDayNow){
            mSunRisingView.setVisibility(View.GONE);
            mMoonView.setImageResource(R.drawable.weather_current_sun_moon);
            mMoonView.setVisibility(View.VISIBLE);
        }else{
            mSunRisingView.setVisibility(View.VISIBLE);
            mMoonView.setVisibility(View.GONE);
        }
        mCurrentWeatherType.setText(WeatherUtils.getWeatherText(bean.getWeatherIcon(),mIsDayNow));
        mCurrentWeatherIcon.setImageResource(WeatherUtils.getWeatherIconResId(bean.getWeatherIcon(), mIsDayNow));
        mUVIndex.setText(bean.getMainUvDesc());
        mTvUVIndex.setText(bean.getUvDesc());
        mTvCurrentTime.setText(TimeManager.getInstance().getCurrentDateFormat());
        mTvAQI.setText(WeatherUtils.getAQILabel(getResources(), bean.getAQI()) + " " + bean.getAQI());
        // The color is chosen by AQI level through mAQIColor, so the label and its color come from
        // the same AQI value.
        mTvAQI.setTextColor(getResources().getColor(mAQIColor[WeatherUtils.getAQILevel(bean.getAQI())]));
        // Visibility and pressure use their own unit settings, so they are bound by helpers that
        // settingValueChange can also call on their own.
        updateVisibility();
        updatePressure();
    }

    /**
     * Needs at least two daily forecasts: index 0 is today and index 1 is tomorrow, and get(1)
     * throws IndexOutOfBoundsException on a shorter list.
     */
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    private void bind10DayData(Forecast10DayBean bean) {
        // Casting to int truncates toward zero, so 28.9 shows as 28, unlike the rounding used for
        // the current temperature.
        int maxValue = (int) bean.getDailyForecasts().get(0).getTemperature().getMaximum().getValue(WeatherSettingController.getInstance().getTemperatureUnit());
        int minValue = (int) bean.getDailyForecasts().get(0).getTemperature().getMinimum().getValue(WeatherSettingController.getInstance().getTemperatureUnit());
        mTvForecastDesc = bean.getDailyForecasts().get(0).getDay().getLongPhrase();
        updateBroadcast();
        String sunRise = bean.getDailyForecasts().get(0).getSun().getRiseHr();
        String sunDown = bean.getDailyForecasts().get(0).getSun().getSetHr();
        mDayStart.setText(sunRise);
        mDayOff.setText(sunDown);
        // The sun arc animates immediately only if it has animated before; otherwise
        // onScrollChanged starts it the first time the view scrolls into sight.
        mCurrentTime = System.currentTimeMillis() / 1000;
        mSunRiseEpoch = bean.getDailyForecasts().get(0).getSun().getEpochRise();
        mSunSetEpoch = bean.getDailyForecasts().get(0).getSun().getEpochSet();
        if (mSunRisingHasAnimated) {
            mSunRisingView.setValueWithAnim(mCurrentTime, mSunRiseEpoch, mSunSetEpoch);
        }
        mTodayWeatherType.setText(bean.getDailyForecasts().get(0).getWeatherText());
        mTodayWeatherIcon.setImageResource(WeatherUtils.getWeatherIconResId(bean.getDailyForecasts().get(0).getWeatherIcon(), true));
        // Formats as minimum~maximum, e.g. 18 and 27 give "18~27°".
        mTodayTemperature.setText(String.format("%1$d~%2$d%3$s", minValue, maxValue, "°"));
        mTodayWeaterAQI.setText(WeatherUtils.getAQILabel(getResources(), bean.getDailyForecasts().get(0).getAQI()));
        mTodayWeaterAQI.setTextColor(getResources().getColor(mAQIColor[WeatherUtils.getAQILevel(bean.getDailyForecasts().get(0).getAQI())]));
        int maxValue1 = (int) bean.getDailyForecasts().get(1).getTemperature().getMaximum().getValue(WeatherSettingController.getInstance().getTemperatureUnit());
        int minValue1 = (int) bean.getDailyForecasts().get(1).getTemperature().getMinimum().getValue(WeatherSettingController.getInstance().getTemperatureUnit());
        mTomorrowWeatherType.setText(bean.getDailyForecasts().get(1).getWeatherText());
        mTomorrowWeatherIcon.setImageResource(WeatherUtils.getWeatherIconResId(bean.getDailyForecasts().get(1).getWeatherIcon(), true));
        mTomorrowTemperature.setText(String.format("%1$d~%2$d%3$s", minValue1, maxValue1, "°"));
        mTomorrowWeaterAQI.setText(WeatherUtils.getAQILabel(getResources(), bean.getDailyForecasts().get(1).getAQI()));
        mTomorrowWeaterAQI.setTextColor(getResources().getColor(mAQIColor[WeatherUtils.getAQILevel(bean.getDailyForecasts().get(1).getAQI())]));
        // These lines read the stored field rather than the parameter; both callers pass that same
        // field's bean, so the shown text does not change.
        mTodayWeatherType.setText(mForecast10DayBean.getDailyForecasts().get(0).getWeatherText());
        mTodayWeatherIcon.setImageResource(WeatherUtils.getWeatherIconResId(mForecast10DayBean.getDailyForecasts().get(0).getWeatherIcon(), true));
        mTomorrowWeatherType.setText(mForecast10DayBean.getDailyForecasts().get(1).getWeatherText());
        mTomorrowWeatherIcon.setImageResource(WeatherUtils.getWeatherIconResId(mForecast10DayBean.getDailyForecasts().get(1).getWeatherIcon(), true));
        // Rebuilds the speech clips from today and tomorrow, so the speech button always plays the
        // forecast that was bound last.
        speechPathList = WeatherSpeechUtils.INSTANCE.getAllSpeechPathList(getActivity(),
                bean.getDailyForecasts().get(0), bean.getDailyForecasts().get(1));

    }

    @SuppressLint("SetTextI18n")
    private void updateVisibility() {
        // Nothing to show until a current bean has arrived.
        if (mCurrentBean == null) return;

        int visibilityUnit = WeatherSettingController.getInstance().getVisibilityUnit();
        // Unit 0 shows miles with two decimals, e.g. 6.2137 becomes "6.21mi"; unit 1 shows the raw
        // kilometre value; any other unit leaves the text as it was.
        if (visibilityUnit == 0) {
            DecimalFormat df = new DecimalFormat("######0.00");
            double visibilityI = mCurrentBean.getVisibility().getValue(0);
            mVisibility.setText(df.format(visibilityI) + "mi");
        } else if (visibilityUnit == 1) {
            mVisibility.setText(mCurrentBean.getVisibility().getValue(1) + "km");
        }

    }

    @SuppressLint("SetTextI18n")
    private void updatePressure() {
        if (mCurrentBean == null) return;

        int pressureUnit = WeatherSettingController.getInstance().getAirPressureUnit();
        // The pressure is converted once, then only the suffix and the rounding change per unit.
        float pressureI = (float) mCurrentBean.getPressure().getValue(pressureUnit);

        switch (pressureUnit) {
            // Units 4 and 5 truncate to an integer, e.g. 1013.25 in unit 5 becomes "1013hPa";
            // units 0 to 3 keep the float text; any other unit leaves both views as they were.
            case 4:
                mPressure.setText(((int) pressureI) + "mPa");
                mTvPressure.setText(((int) pressureI) + "mPa");
                break;
            case 5:
                mPressure.setText(((int) pressureI) + "hPa");
                mTvPressure.setText(((int) pressureI) + "hPa");
                break;
            case 1:
                mPressure.setText(pressureI + "bar");
                mTvPressure.setText(pressureI + "bar");
                break;
            case 2:
                mPressure.setText(pressureI + "inHg");
                mTvPressure.setText(pressureI + "inHg");
                break;
            case 3:
                mPressure.setText(pressureI + "mmHg");
                mTvPressure.setText(pressureI + "mmHg");
                break;
            case 0:
                mPressure.setText(pressureI + "psi");
                mTvPressure.setText(pressureI + "psi");
                break;
            default:
                break;
        }

    }

    /**
     * Also saves the list into mToTipsBeanEvent, so the tips click later posts the same list that
     * is on screen.
     */
    private void bindTipsData(ArrayList<TipsBean> tips) {
        mToTipsBeanEvent.mTipsBeans = (ArrayList<TipsBean>) tips;
        // Only IDs 1, 2 and 3 fill the comfort, car-washing and risk values; other IDs are
        // skipped, and a repeated ID ends with the last matching entry's category.
        for (TipsBean tipsBean : tips) {
            if (tipsBean.getID() == 1) {
                mComfortValue.setText(tipsBean.getCategory());
            }
            if (tipsBean.getID() == 2) {
                mCarWashingValue.setText(tipsBean.getCategory());
            }
            if (tipsBean.getID() == 3) {
                mRiskValue.setText(tipsBean.getCategory());
            }
        }
    }

    public ProgressDialog progressDialog;
    public List<String> speechPathList;
    public VoicePlayer voicePlayer;
    public CurrentWeatherInfoFragment() {

    }

    public boolean mPreventCallOnRefresh;

    /**
     * getLocalVisibleRect writes the visible part of the view into rect in its own coordinates, so
     * a bottom equal to the detail height means the bottom edge is not clipped.
     */
    public boolean detailVisibleLocal(View view) {
        view.getLocalVisibleRect(rect);
        return rect.bottom == mWeatherDetail.getHeight();
    }

    /**
     * Same check as detailVisibleLocal, measured against the tips layout's height.
     */
    public boolean tipsVisibleLocal(View view) {
        view.getLocalVisibleRect(rect);
        return rect.bottom == mWeatherTips.getHeight();
    }

    public boolean isShowWeatherTips() {
        return isShowWeatherTips;
    }

    public void setShowWeatherTips(boolean showWeatherTips) {
        isShowWeatherTips = showWeatherTips;
    }

    public boolean isShowWeatherTips;

    private boolean isShowWeatherDetail() {
        return isShowWeatherDetail;
    }

    private void setShowWeatherDetail(boolean showWeatherDeatil) {
        isShowWeatherDetail = showWeatherDeatil;
    }

    public boolean isShowWeatherDetail;

    /**
     * Sorts newer publish timestamps first: o2 minus o1 is positive when o2 is newer, which puts
     * o2 ahead of o1.
     */
    public Comparator<AlertBean> comparator = (o1, o2) -> (int) (o2.getPublishTimestamp() - o1.getPublishTimestamp());

    /**
     * Registered on the application context in registerTimeChangeReceiver and unregistered in
     * onDestroyView.
     */
    public BroadcastReceiver mReceiver;
    public MyNestScrollView mAppBarLayout;
    public MyClassicsHeader header;
    public View fragmentContainer;

    @Override
    public WeatherDataPresenter createPresenter() {
        // The presenter is built by the hosting WeatherActivity, so this fragment only works
        // inside that activity.
        return ((WeatherActivity) getActivity()).createWeatherDataPresenter();
    }

    private void startRefreshAnimation() {
        // Runs only while the epidemic entry is visible; returning early when the animation has
        // already started keeps a repeated call from restarting the spin.
        if (mIvEpidemicRefresh != null && mFlEpidemic.getVisibility() == View.VISIBLE) {
            if (mIvEpidemicRefresh.getAnimation() != null && mIvEpidemicRefresh.getAnimation().hasStarted()) {
                return;
            }
            // Clears any earlier animation and its listener before starting a fresh one.
            clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.refresh);
            mIvEpidemicRefresh.startAnimation(animation);
        }
    }

    private void refreshChartView() {
        // The past and hourly forecast lists arrive in separate callbacks; the chart refreshes
        // only when both are present and both differ by reference from what it already shows.
        if (mRefreshCurrent24hBean != null && mRefreshForecast24hBeans != null) {
            if (mCurrent24hBean != mRefreshCurrent24hBean && mForecast24hBeans != mRefreshForecast24hBeans) {
                mCurrent24hBean = mRefreshCurrent24hBean;
                mForecast24hBeans = mRefreshForecast24hBeans;
                if (mHourlyCardView != null) {
                    mHourlyCardView.refreshData(mCurrent24hBean, mForecast24hBeans);
                }
            }
        }
    }

    private void cancelBroadcast() {
        if (mSwitcherView != null) {
            mSwitcherView.stopPlay();
        }
    }

    private void startBroadcast() {
        if (mSwitcherView != null) {
            mSwitcherView.startPlay();
        }
    }

    private void clearAnimation() {
        if (mIvEpidemicRefresh != null) {
            Animation animation = mIvEpidemicRefresh.getAnimation();
            if (animation != null) {
                // The listener is removed before clearing, so an end callback cannot run against a
                // view that is being reset.
                animation.setAnimationListener(null);
            }
            mIvEpidemicRefresh.clearAnimation();
        }
    }

    private void updateBroadcast() {
        // With no long phrase the switcher receives an empty list.
        List<SwitcherItem> items = new ArrayList<>();
        if (mTvForecastDesc != null) {
            items.add(new SwitcherItem(mTvForecastDesc));
        }
        mSwitcherView.setData(items);
        mSwitcherView.startPlay();
    }

    // 按屏幕剩余高度计算广告位或播报栏的顶部间距
    private void autoComputeMargin() {
        // The ad frame is used when it is visible, otherwise the broadcast bar. Heights are zero
        // before layout, so the work runs in a global layout listener that removes itself after
        // its first call. Example with the ad frame: target height 300, broadcast 120, card 500
        // gives 300+120+600=1020 px used; the margin is getMarginTop(1020), but at least 16dp.
        ViewGroup target = mAdFrame.getVisibility() == View.VISIBLE ? mAdFrame : mRlBroadcast;
        target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int currentHeight = target.getHeight();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) target.getLayoutParams();
                if (target == mAdFrame) {
                    int spacing = ScreenUtil.dip2px(getContext(), 16.0F);
                    // The card height counts 1.2 times, e.g. a 500 px card adds 600 px.
                    int topSpaceUsed = (int) (mTargetHeight + mRlBroadcast.getHeight() + mCardOne.getHeight() * 1.2);
                    params.topMargin = Math.max(spacing, getMarginTop(topSpaceUsed));
                    // With the ad frame in use, the broadcast bar's own top margin is reset to 0
                    // so the gap is not applied twice.
                    resetMargin(mRlBroadcast);
                } else {
                    int topSpaceUsed = (int) (currentHeight + mCardOne.getHeight() * 1.2f);
                    // In the broadcast branch there is no lower bound, so a crowded screen can
                    // produce a negative margin.
                    params.topMargin = getMarginTop(topSpaceUsed);
                }
                target.setLayoutParams(params);
                // Removing the listener ensures the margin is applied once; the setLayoutParams
                // calls trigger further layouts that would otherwise run this again.
                target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (mAdFrame == target) {
                    // The ad frame's height is fixed to mTargetHeight only after its margin is
                    // set.
                    params.height = mTargetHeight;
                    target.setLayoutParams(params);
                    target.requestLayout();
                }
            }
        });
    }

    private void resetMargin(View target) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) target.getLayoutParams();
        params.topMargin = 0;
        target.setLayoutParams(params);
    }

    private int getMarginTop(int topSpaceUsed) {
        // Reads the title and tab bars from the activity, so it must run after the activity has
        // laid them out, or their heights are zero.
        TabLayout tableLayout = getActivity().findViewById(R.id.weather_info_tab_bar);
        int tabLayoutHeight = tableLayout.getHeight();
        RelativeLayout titleLayout = getActivity().findViewById(R.id.title_bar);
        int titleLayoutHeight = titleLayout.getHeight();
        LinearLayout.LayoutParams constrainCurrentParams = (LinearLayout.LayoutParams) mConstrainCurrent.getLayoutParams();
        int valueTopMargin = constrainCurrentParams.topMargin;
        int constrainCurrendHeight = mConstrainCurrent.getHeight();
        int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // Space left under everything above the target. Example: screen 2000, current-block margin
        // 40, title 150, tabs 120, used 900, status bar 60 and current block 500 give
        // 2000−40−150−120−900−60−500 = 230 px.
        int top = screenHeight - valueTopMargin - titleLayoutHeight - tabLayoutHeight - topSpaceUsed - getStatusBarHeight() - constrainCurrendHeight;
        return top;
    }

    private void destroyDispose() {
        // Safe to call repeatedly: an already disposed or absent subscription is skipped.
        if (this.mAdRefershDisposable != null && !this.mAdRefershDisposable.isDisposed()) {
            this.mAdRefershDisposable.dispose();
        }
    }

    private void resetAdTimer() {
        // Disposes any earlier timer first, so only one interval stays alive.
        destroyDispose();
        // Emits every 60,000 ms (one minute), delivered on the main thread; the tick only acts
        // while the fragment is resumed and visible to the user.
        mAdRefershDisposable = Observable.interval(60000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
                    if (isResumed() && getUserVisibleHint()) {
                        isVisible();
                    }
                });
    }

    private void initNews() {
        // Builds a news-tabs fragment through DPHolder with a listener whose callbacks are all
        // empty, then adds it into the news container as a child fragment.
        Fragment fragment = DPHolder.getInstance()
                .buildNewsTabsWidget(DPWidgetNewsParams.obtain().adNewsListCodeId("YOUR_AD_NEWS_LIST_CODE_ID")
                        .adNewsFirstCodeId("YOUR_AD_NEWS_FIRST_CODE_ID").adNewsSecondCodeId("YOUR_AD_NEWS_SECOND_CODE_ID")
                        .adVideoFirstCodeId("YOUR_AD_VIDEO_FIRST_CODE_ID").adVideoSecondCodeId("YOUR_AD_VIDEO_SECOND_CODE_ID")
                        .adRelatedCodeId("YOUR_AD_RELATED_CODE_ID").listener(new IDPNewsListener() {
                            @Override
                            public void onDPNewsDetailEnter(Map<String, Object> map) {
                            }

                            @Override
                            public void onDPNewsDetailExit(Map<String, Object> map) {
                            }

                            @Override
                            public void onDPNewsItemClick(Map<String, Object> map) {
                            }

                            @Override
                            public void onDPRefreshFinish() {
                            }

                            @Override
                            public void onDPVideoOver(Map<String, Object> map) {
                            }

                            @Override
                            public void onDPVideoPlay(Map<String, Object> map) {
                            }
                        })).getFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.news_fragment_container, fragment);
        transaction.show(fragment);
        // commitAllowingStateLoss does not throw if the state was already saved; the cost is that
        // the add can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Looks up the platform status_bar_height dimension by name; if it is not found the result
        // stays 0, so layout math then ignores the status bar.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void selectLocation(String bundleCityId) {
        // An empty or unknown city id falls back to requesting data for whatever location is
        // already selected; a known id switches the selection through LocationManager.
        if (!TextUtils.isEmpty(bundleCityId)) {
            LocationBean bean = LocationManager.getInstance().getLocation(bundleCityId);
            if (bean != null) {
                LocationManager.getInstance().selectLocation(bean);
            } else {
                WeatherDataManager.getInstance().requestSelectedWeatherData();
            }
        } else {
            WeatherDataManager.getInstance().requestSelectedWeatherData();
        }
    }

    @Override
    public void refreshCurrentUI(CurrentBean bean) {
        // New current data stops any speech still playing.
        if (null!= voicePlayer){
            voicePlayer.stopPlaying();
        }
        if (mPullRefreshScrollView != null) {
            // Clearing the flag here keeps a leftover programmatic refresh from swallowing the
            // next real pull.
            mPreventCallOnRefresh = false;
            mPullRefreshScrollView.onRefreshComplete(true);
        }
        // Stored before the post runs, so settingValueChange and switchDayNight see the new bean
        // even if binding has not happened yet.
        mCurrentBean = bean;
        RemoteModuleInitializer.post(() -> {
            // The post can run after the view is gone; this check keeps binding off a detached
            // fragment.
            if(isAttached() && isAdded()){
                bindCurrentData(bean);
            }
        });

    }

    @Override
    public void refresh10dayUI(Forecast10DayBean bean) {
        if (mPullRefreshScrollView != null) {
            mPreventCallOnRefresh = false;
            mPullRefreshScrollView.onRefreshComplete(true);
        }
        // Stored before posting because bind10DayData also reads mForecast10DayBean directly.
        mForecast10DayBean = bean;
        RemoteModuleInitializer.post(() -> {
            if(isAttached() && isAdded()){
                bind10DayData(bean);
            }
        });
    }

    @Override
    public void refreshTipsUI(ArrayList<TipsBean> tips) {
        if (mPullRefreshScrollView != null) {
            mPreventCallOnRefresh = false;
            mPullRefreshScrollView.onRefreshComplete(true);
        }
        mTipsList = tips;
        RemoteModuleInitializer.post(() -> {
            if(isAttached() && isAdded()){
                // Binds whatever mTipsList holds when the post runs, so if a second list arrives
                // first, both posts bind that newer list.
                bindTipsData(mTipsList);
            }
        });
    }

    @Override
    public void refreshAlertUI(ArrayList<AlertBean> alerts) {
        // All three rows are hidden first, so a shorter list cannot leave rows from an older,
        // longer list visible; null or empty alerts leave all three hidden.
        rlAlert1.setVisibility(View.GONE);
        rlAlert2.setVisibility(View.GONE);
        rlAlert3.setVisibility(View.GONE);
        mAlertBeanEvent.mAlertBeans = (ArrayList<AlertBean>) alerts;
        if (mAlertBeanEvent != null && mAlertBeanEvent.mAlertBeans != null && !mAlertBeanEvent.mAlertBeans.isEmpty()) {
            // Sorted newest first in place, so the first row shows the latest alert; alerts past
            // the third are not shown but remain in the list handed to AlertFragment.
            sortAlertBeans(mAlertBeanEvent.mAlertBeans);
            if (mAlertBeanEvent.mAlertBeans.get(0) != null) {
                rlAlert1.setVisibility(View.VISIBLE);
                tvAlertType1.setText(AlertUtils.INSTANCE.getAlertType(mAlertBeanEvent.mAlertBeans.get(0).getColor(), mAlertBeanEvent.mAlertBeans.get(0).getType()));
                AlertUtils.INSTANCE.setAlertIcon(mAlertBeanEvent.mAlertBeans.get(0).getColor(), ivAlertIcon1);
            }
            if (mAlertBeanEvent.mAlertBeans.size() >= 2 && mAlertBeanEvent.mAlertBeans.get(1) != null) {
                rlAlert2.setVisibility(View.VISIBLE);
                tvAlertType2.setText(AlertUtils.INSTANCE.getAlertType(mAlertBeanEvent.mAlertBeans.get(1).getColor(), mAlertBeanEvent.mAlertBeans.get(1).getType()));
                AlertUtils.INSTANCE.setAlertIcon(mAlertBeanEvent.mAlertBeans.get(1).getColor(), ivAlertIcon2);
            }
            if (mAlertBeanEvent.mAlertBeans.size() >= 3 && mAlertBeanEvent.mAlertBeans.get(2) != null) {
                rlAlert3.setVisibility(View.VISIBLE);
                tvAlertType3.setText(AlertUtils.INSTANCE.getAlertType(mAlertBeanEvent.mAlertBeans.get(2).getColor(), mAlertBeanEvent.mAlertBeans.get(2).getType()));
                AlertUtils.INSTANCE.setAlertIcon(mAlertBeanEvent.mAlertBeans.get(2).getColor(), ivAlertIcon3);
            }
        }
    }

    @Override
    public void refreshPastUI(ArrayList<Past24hBean> bean) {
        // Stores into the pending field; refreshChartView decides whether the chart can update
        // yet.
        mRefreshCurrent24hBean = bean;
        refreshChartView();
    }

    @Override
    public void refresh24hUI(ArrayList<Forecast24hBean> bean) {
        mRefreshForecast24hBeans = bean;
        refreshChartView();
    }


    @SuppressLint({"SetTextI18n", "WrongViewCast"})
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All views are looked up before EventBus.register below, because sticky events are
        // delivered during registration and their handlers use these views.
        mTvCurrentTime = (TextView) findViewById(R.id.weather_current_time);
        mConstrainCurrent = (ConstraintLayout) findViewById(R.id.constrain_current);
        mCardOne = (ConstraintLayout) findViewById(R.id.weather_current_card1);
        mAdFrame = (FrameLayout) findViewById(R.id.fl_ad_root);
        mTvCurrentTemperature = (TextView) findViewById(R.id.tv_weather_current_temp);
        mTvUVIndex = (TextView) findViewById(R.id.tv_current_uvindex_value);
        mTvWindDirection = (TextView) findViewById(R.id.tv_lb_direction_wind);
        mTvWindValue = (TextView) findViewById(R.id.tv_current_wind_value);
        mTvHumidity = (TextView) findViewById(R.id.tv_current_humidity_value);
        mTvPressure = (TextView) findViewById(R.id.tv_current_pressure_value);
        mTvAQI = (TextView) findViewById(R.id.tv_current_air_quality);
        mCurrentWeatherIcon = (ImageView) findViewById(R.id.iv_current_weather_type);
        mCurrentWeatherType = (TextView) findViewById(R.id.tv_current_weather_type);
        mIvEpidemicRefresh = (ImageView) findViewById(R.id.iv_epidemic_refresh);
        mIvEpidemicRefresh.setOnClickListener(this);
        mIvEpidemicFlight = (ImageView) findViewById(R.id.iv_epidemic_flight);
        mIvEpidemicFlight.setOnClickListener(this);
        mFlEpidemic = (FrameLayout) findViewById(R.id.fl_epidemic);
        mFlEpidemic.setOnClickListener(this);
        mFlForecast = (FrameLayout) findViewById(R.id.fl_current_weather_forecast);
        mRlForecast = (ViewGroup) findViewById(R.id.rl_current_weather_forecast);
        mLottieAnimationView = (LottieAnimationView) findViewById(R.id.lav_speech);
        mLottieAnimationView.setOnClickListener(this);
        mVoiceSpeech = (ImageView) findViewById(R.id.iv_speech);
        mVoiceSpeech.setOnClickListener(this);

        // Applies the current config values, then listens for changes to both preference files.
        refreshEpidemicState();
        refreshForecastState();
        // The two switches live in the config files of EpidemicConfig and ForecastConfig.
        getContext().getSharedPreferences("epidemic_config", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
        getContext().getSharedPreferences("forecast_config", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);

        mTodayTemperature = (TextView) findViewById(R.id.tv_today_temp);
        mTodayWeatherType = (TextView) findViewById(R.id.tv_today_weather_type);
        mTodayWeatherIcon = (ImageView) findViewById(R.id.iv_today_weather_type);
        mTodayWeaterAQI = (TextView) findViewById(R.id.tv_today_aqi);
        mTomorrowTemperature = (TextView) findViewById(R.id.tv_tomorrow_temp);
        mTomorrowWeatherType = (TextView) findViewById(R.id.tv_tomorrow_weather_type);
        mTomorrowWeatherIcon = (ImageView) findViewById(R.id.iv_tomorrow_weather_type);
        mTomorrowWeaterAQI = (TextView) findViewById(R.id.tv_tomorrow_aqi);


        mHourlyCardView = (HourlyCardView) findViewById(R.id.houly_card_view);
        // The hourly card needs the presenter so it can request data on its own.
        mHourlyCardView.setPresenter(mPresenter);
        mFlHourlyAdRoot = (FrameLayout) findViewById(R.id.fl_ad_hourly);
        mCardHourlyAd = (CardView) findViewById(R.id.card_ad_hourly);

        mHumidity = (TextView) findViewById(R.id.weather_current_humidity_value);
        mVisibility = (TextView) findViewById(R.id.weather_current_visibility_value);
        mPressure = (TextView) findViewById(R.id.weather_current_pressure_value);
        mUVIndex = (TextView) findViewById(R.id.weather_current_uv_value);
        mDayStart = (TextView) findViewById(R.id.weather_current_daystart);
        mDayOff = (TextView) findViewById(R.id.weather_current_dayoff);
        mSunRisingView = (SunRisingView) findViewById(R.id.weather_current_sunrising);
        mMoonView = (ImageView) findViewById(R.id.weather_current_moon);
        mLLWeatherDetail = (LinearLayout) findViewById(R.id.ll_weather_detail);
        mRiskValue = (TextView) findViewById(R.id.weather_current_risk_value);
        mComfortValue = (TextView) findViewById(R.id.weather_current_comfort_value);
        mCarWashingValue = (TextView) findViewById(R.id.weather_current_carwashing_value);
        mTipsLayout = (RelativeLayout) findViewById(R.id.weather_current_tips);
        mTipsLayout.setOnClickListener(this);
        mRlBroadcast = (ViewGroup) findViewById(R.id.cl_current_broadcast);

        rlAlert1 = (RelativeLayout) findViewById(R.id.rl_alert_1);
        rlAlert2 = (RelativeLayout) findViewById(R.id.rl_alert_2);
        rlAlert3 = (RelativeLayout) findViewById(R.id.rl_alert_3);
        rlAlert1.setOnClickListener(this);
        rlAlert2.setOnClickListener(this);
        rlAlert3.setOnClickListener(this);
        tvAlertType1 = (TextView) findViewById(R.id.tv_alert_type_1);
        tvAlertType2 = (TextView) findViewById(R.id.tv_alert_type_2);
        tvAlertType3 = (TextView) findViewById(R.id.tv_alert_type_3);
        ivAlertIcon1 = (ImageView) findViewById(R.id.iv_alert_icon_1);
        ivAlertIcon2 = (ImageView) findViewById(R.id.iv_alert_icon_2);
        ivAlertIcon3 = (ImageView) findViewById(R.id.iv_alert_icon_3);

        // A TextView must be selected for marquee scrolling, which keeps long alert titles able to
        // scroll.
        tvAlertType1.setSelected(true);
        tvAlertType2.setSelected(true);
        tvAlertType3.setSelected(true);
        mSwitcherView = (TextSwitcherView) findViewById(R.id.tv_switch_current_weather);
        // Sets the layout each broadcast item is inflated from.
        mSwitcherView.setSwitcherLayout(R.layout.widget_current_weather_broadcast);

        mWeatherDetail = (RelativeLayout) findViewById(R.id.weather_detail_current_detail);
        mWeatherTips = (RelativeLayout) findViewById(R.id.weather_current_tips);

        mRlBroadcast.setOnClickListener(this);

        mPullRefreshScrollView = (PullToRefreshFrameLayout) findViewById(R.id.weather_current_pullrefresh);
        mPullRefreshScrollView.setOnRefreshListener(this);
        // Registers for scroll, navigation, refresh, forecast-loaded and speech events;
        // onDestroyView unregisters.
        EventBus.getDefault().register(this);
        registerTimeChangeReceiver();
        // Needs mAdFrame, mRlBroadcast, mCardOne and mConstrainCurrent, all found above.
        autoComputeMargin();
        mAppBarLayout = (MyNestScrollView) findViewById(R.id.appBarLayout);

        header = (MyClassicsHeader) findViewById(R.id.header);
        header.setEnableLastTime(false);
        header.setArrowDrawable(null);
        header.setProgressDrawable(getResources().getDrawable(R.mipmap.forecast_info_base_sun));

        fragmentContainer = findViewById(R.id.news_fragment_container);
        // The news container starts hidden, and both children lose any layout behavior, so
        // CoordinatorLayout does not link their scrolling.
        fragmentContainer.setVisibility(View.GONE);

        ((CoordinatorLayout.LayoutParams) fragmentContainer.getLayoutParams()).setBehavior((CoordinatorLayout.Behavior) null);
        ((CoordinatorLayout.LayoutParams) mPullRefreshScrollView.getLayoutParams()).setBehavior((CoordinatorLayout.Behavior) null);

        // Scroll events from the outer scroll view are forwarded with the absolute Y as the top
        // offset, so onScrollChanged gets a null scroll view and t = |y|.
        mAppBarLayout.setOnScrollChangedListener((x, y, oldx, oldy) -> {
            CurrentWeatherInfoFragment.this.onScrollChanged(null, 0, Math.abs(y), 0, 0);
        });

    }


    private void sortAlertBeans(ArrayList<AlertBean> alerts) {
        Collections.sort(alerts, comparator);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The epidemic state refreshes only while this fragment is visible; the forecast entry
        // refreshes in all cases.
        if ("epidemic_switch".equals(key)) {
            if (isVisible()) {
                refreshEpidemicState();
            }
        } else if ("forecast_switch".equals(key)) {
            refreshForecastState();
        }
    }

    private void refreshEpidemicState() {
        // The epidemic entry and its flight icon are hidden whatever the epidemic config holds.
        mFlEpidemic.setVisibility(View.GONE);
        mIvEpidemicFlight.setVisibility(View.GONE);
    }

    private void refreshForecastState() {
        // The forecast entry shows only when the switch is on and the link is not empty.
        if (ServiceLocator.create(ForecastConfig.class).isOn() && !TextUtils.isEmpty(ServiceLocator.create(ForecastConfig.class).getLink())) {
            mRlForecast.setVisibility(View.VISIBLE);
            // The link is read again at click time, so a later config change takes effect without
            // rebinding.
            mFlForecast.setOnClickListener(aView -> WeatherWebActivity.gotoNewsDetail(CurrentWeatherInfoFragment.this,
                    ServiceLocator.create(ForecastConfig.class).getLink(), aView.getContext().getString(R.string.forecast_video), true));
        } else {
            mRlForecast.setVisibility(View.GONE);
        }
    }

    @Override

    public void showError(boolean show) {
        // Ends the refresh spinner as failed and lets the hourly card show its error state.
        if (mPullRefreshScrollView != null) {
            mPreventCallOnRefresh = false;
            mPullRefreshScrollView.onRefreshComplete(false);
        }
        if (mHourlyCardView != null) {
            mHourlyCardView.showError();
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void settingValueChange(int operation) {
        // Operation 1 rebinds both stored beans and the hourly card for the new temperature unit;
        // 4 redoes pressure, 3 visibility, 2 the wind value, and 6 shows or hides the current-time
        // text according to the world-clock switch.
        if (operation == 1) {
            if (mCurrentBean != null) {
                bindCurrentData(mCurrentBean);
            }

            if (mForecast10DayBean != null) {
                bind10DayData(mForecast10DayBean);
            }
            if (mHourlyCardView != null) {
                mHourlyCardView.onTemperatureUnitChange();
            }
        } else if (operation == 4) {
            if (mCurrentBean != null) {
                updatePressure();
            }
        } else if (operation == 3) {
            if (mCurrentBean != null) {
                updateVisibility();
            }
        } else if (operation == 2) {
            if (mCurrentBean != null) {
                if (mCurrentBean != null) {
                    mTvWindValue.setText(WeatherUtils.getWindWithUnit(mCurrentBean));
                }
            }
        } else if (operation == 6) {
            if (mTvCurrentTime != null) {
                if (WeatherSettingController.getInstance().isWorldClockSwitch()) {
                    mTvCurrentTime.setVisibility(View.VISIBLE);
                } else {
                    mTvCurrentTime.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getContainerViewId() {
        return 0;
    }

    @Override
    public int[] getEnterExitAnimation() {
        return null;
    }

    @Override
    public BackgroundEvent getEnterBackgroundEvent() {
        return null;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onScrollChanged(ZScrollView scrollView, int l, int t, int oldL, int oldT) {
        // Blur grows linearly over the first 300dp of scroll, e.g. a t of half of 300dp in px
        // gives 0.5, and it is capped at 1 past that.
        float blurProportion = t * 1.0f / ScreenSize.dp2px(300F);
        if (blurProportion > 1f) {
            blurProportion = 1f;
        }
        // Once the sun view leaves the screen the flag is cleared, so each return into view
        // replays the sunrise animation a single time.
        if (!mSunRisingView.getLocalVisibleRect(rect)) {
            mSunRisingHasAnimated = false;
        }
        if (mSunRisingView.getLocalVisibleRect(rect) && !mSunRisingHasAnimated) {
            mSunRisingView.setValueWithAnim(mCurrentTime, mSunRiseEpoch, mSunSetEpoch);
            mSunRisingHasAnimated = true;
        }
        // The statistic flag clears once at least two thirds of the tips card is visible.
        if (mTipsLayout.getLocalVisibleRect(rect)
                && mNeedScrollStatistic
                && rect.height() >= mTipsLayout.getHeight() * 2.0f / 3) {
            mNeedScrollStatistic = false;
        }
        // The shown flag clears when the detail block leaves view and sets again when it returns.
        if (!mLLWeatherDetail.getLocalVisibleRect(rect)) {
            mWeatherDetailShown = false;
        }
        if (mLLWeatherDetail.getLocalVisibleRect(rect)
                && !mWeatherDetailShown && getContext() != null) {
            mWeatherDetailShown = true;
        }
        // Sends blur level 2-type events without animation so the background follows the scroll
        // position directly.
        if (mNotifyToBlurBackground) {
            mBackgroundEvent.mEventId = 2;
            mBackgroundEvent.mUseBlurAnimation = false;
            mBackgroundEvent.mBlurProportion = blurProportion;
            EventBus.getDefault().post(mBackgroundEvent);
        }

        if (isShowWeatherDetail()) {
            setShowWeatherDetail(false);
        } else {
            setShowWeatherDetail(true);
        }

        if (isShowWeatherTips()) {
            setShowWeatherTips(false);
        } else {
            setShowWeatherTips(true);
        }


    }


    @Override
    public void onScrollStateChanged(ZScrollView zScrollView, int i) {

    }

    public boolean isForecastLoaded = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForecastLoadedEvent(ForecastLoadedEvent event) {
        // Set on the main thread when any ForecastLoadedEvent arrives.
        isForecastLoaded = true;
    }

    /**
     * Starts true and is cleared by onScrollChanged when the tips card is mostly in view.
     */
    public boolean mNeedScrollStatistic = true;

    private void scrollTop() {
        // Expands the app bar, scrolls the content to the top, undoes any moveScrollY offset,
        // marks the scroll behavior as open and tells listeners to intercept touches again.
        EventBus.getDefault().post(AppBarStateChangeListener.State.EXPANDED);
        mAppBarLayout.smoothScrollTo(0, 0);
        mPullRefreshScrollView.setTranslationY(0);
        ScrollBehavior.isClosed = false;
        interceptEvent.setIntercept(true);
        EventBus.getDefault().post(interceptEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ExpandAppBar(ClickNewsBackEvent clickNewsBackEvent) {
        scrollTop();
    }

    private void registerTimeChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        // Time-zone, time-set and the per-minute time tick refresh the clock and day/night state;
        // the custom action opens the alert page.
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        // The platform sends ACTION_TIME_TICK only to receivers registered in code, which is why
        // this receiver is registered at runtime.
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction("action_open_alert_fragment");
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.getAction() != null) {
                    String action = intent.getAction();
                    int event = -1;
                    switch (action) {
                        case Intent.ACTION_TIMEZONE_CHANGED:
                            event = 0;
                            break;
                        case Intent.ACTION_TIME_CHANGED:
                            event = 1;
                            break;
                        case Intent.ACTION_TIME_TICK:
                            event = 2;
                            break;
                        case "action_open_alert_fragment":
                            event = 3;
                            break;
                    }
                    if (event == 0 || event == 1 || event == 2) {
                        if (mTvCurrentTime != null) {
                            mTvCurrentTime.setText(TimeManager.getInstance().getCurrentDateFormat());
                        }
                        switchDayNight();
                    } else if (event == 3) {
                        String locationKey = intent.getStringExtra("extra_alert_locationkey");
                        if (!TextUtils.isEmpty(locationKey)) {
                            // When the alert belongs to the selected location, the first alert row
                            // is clicked straight away.
                            if (locationKey.equals(LocationManager.getInstance().getSelectedLocationBean().getKey())) {
                                rlAlert1.performClick();
                            } else {
                                // For another known location, the selection switches first and the
                                // click waits 500 ms, and it is skipped if the fragment has
                                // detached in that time; an unknown key does nothing.
                                LocationBean location = LocationManager.getInstance().getLocationByKey(locationKey);
                                if (location != null) {
                                    LocationManager.getInstance().selectLocation(location);
                                        RemoteModuleInitializer.postDelayed(() -> {
                                            if(isAttached() && isAdded()){
                                                rlAlert1.performClick();
                                            }
                                        },500);
                                }
                            }
                        }
                    }
                }
            }
        };
        // Uses the application context, so the receiver outlives the view unless onDestroyView
        // unregisters it.
        WeatherAppState.getContext().registerReceiver(mReceiver, filter);
    }

    private void switchDayNight() {
        // Runs only when a current bean and the view exist and the stored bean's day flag differs
        // from the displayed one; it also needs a 10-day bean with at least two days.
        if (mCurrentBean != null && getView() != null && mCurrentBean.isIsDayTime() != mIsDayNow) {
            mIsDayNow = mCurrentBean.isIsDayTime();
            if(!mIsDayNow){
                mSunRisingView.setVisibility(View.GONE);
                mMoonView.setImageResource(R.drawable.weather_current_sun_moon);
                mMoonView.setVisibility(View.VISIBLE);
                // At night the today and tomorrow cells switch to the night parts of the forecast,
                // with night icons.
                mTodayWeatherType.setText(mForecast10DayBean.getDailyForecasts().get(0).getNight().getWeatherText());
                mTodayWeatherIcon.setImageResource(WeatherUtils.getWeatherIconResId(mForecast10DayBean.getDailyForecasts().get(0).getNight().getIcon(), false));
                mTomorrowWeatherType.setText(mForecast10DayBean.getDailyForecasts().get(1).getNight().getWeatherText());
                mTomorrowWeatherIcon.setImageResource(WeatherUtils.getWeatherIconResId(mForecast10DayBean.getDailyForecasts().get(1).getNight().getIcon(), false));
            }else{
                mSunRisingView.setVisibility(View.VISIBLE);
                mMoonView.setVisibility(View.GONE);
                mCurrentTime = System.currentTimeMillis() / 1000;
                // In the daytime branch the sun epochs come from the current bean, while
                // bind10DayData takes them from the 10-day forecast.
                mSunRiseEpoch = mCurrentBean.getSun().getEpochRise();
                mSunSetEpoch = mCurrentBean.getSun().getEpochSet();
                if (mSunRisingHasAnimated) {
                    mSunRisingView.setValueWithAnim(mCurrentTime, mSunRiseEpoch, mSunSetEpoch);
                }
                mTodayWeatherType.setText(mForecast10DayBean.getDailyForecasts().get(0).getDay().getWeatherText());
                mTodayWeatherIcon.setImageResource(WeatherUtils.getWeatherIconResId(mForecast10DayBean.getDailyForecasts().get(0).getDay().getIcon(), true));
                mTomorrowWeatherType.setText(mForecast10DayBean.getDailyForecasts().get(1).getDay().getWeatherText());
                mTomorrowWeatherIcon.setImageResource(WeatherUtils.getWeatherIconResId(mForecast10DayBean.getDailyForecasts().get(1).getDay().getIcon(), true));
            }
            mCurrentWeatherType.setText(WeatherUtils.getWeatherText(mCurrentBean.getWeatherIcon(),mIsDayNow));
            mCurrentWeatherIcon.setImageResource(WeatherUtils.getWeatherIconResId(mCurrentBean.getWeatherIcon(), mIsDayNow));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_alert_1:
            case R.id.rl_alert_2:
            case R.id.rl_alert_3:
                // All three alert rows open the same alert page; the sticky post lets
                // AlertFragment read the list after it is created.
                BaseFragment fragment = WeatherAppState.getTopFragment();
                if (fragment != null && fragment.isAttached()) {
                    if (mAlertBeanEvent.mAlertBeans != null && !mAlertBeanEvent.mAlertBeans.isEmpty()) {
                        EventBus.getDefault().postSticky(mAlertBeanEvent);
                        fragment.switchFragment(AlertFragment.class, true);
                    }
                }
                break;
            case R.id.weather_current_tips:
                BaseFragment currentFragment = WeatherAppState.getTopFragment();
                // Opens the tips page only when a tips list has been bound.
                if (currentFragment != null && currentFragment.isAttached() && mToTipsBeanEvent.mTipsBeans != null) {
                    EventBus.getDefault().postSticky(mToTipsBeanEvent);
                    currentFragment.switchFragment(TipsFragment.class, true);
                }
                break;
            case R.id.iv_speech:
                if(null != speechPathList) {
                    // Replaces the speech icon with a looping animation; a new VoicePlayer plays
                    // the clips built in bind10DayData, and onSpeechFinishEvent restores the icon.
                    mVoiceSpeech.setVisibility(View.GONE);
                    mLottieAnimationView.setVisibility(View.VISIBLE);
                    mLottieAnimationView.playAnimation();
                    mLottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
                    voicePlayer = new VoicePlayer(getActivity(),speechPathList);
                    voicePlayer.play();
                }
                break;
            case R.id.lav_speech:
                if(null != voicePlayer) {
                    // Clicking the animation stops playback; the icon comes back when the finish
                    // event arrives.
                    voicePlayer.stopPlaying();
                }
                break;
            case R.id.fl_epidemic:
            case R.id.iv_epidemic_flight:
                WeatherWebActivity.gotoNewsDetail(v.getContext(),
                        "https://voice.baidu.com/act/newpneumonia/newpneumonia/?from=osari_aladin_top1",
                        getString(R.string.country_pneumonia));
                break;
        }
    }

    @Override
    public boolean needCacheInMemory() {
        return true;
    }

    @Override
    public void initBackHandledInterface() {

    }

    @Override
    public void onPageShowAfterScrolled() {

    }

    @Override
    public void onPageHideAfterScrolled() {

    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible resumes the spin and the broadcast; becoming hidden stops the ad timer,
        // the spin and the broadcast.
        if (isVisibleToUser) {
            startRefreshAnimation();
            startBroadcast();
        } else {
            destroyDispose();
            clearAnimation();
            cancelBroadcast();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override

    public void onRefresh(PullToRefreshBase refreshView) {
        // Any pull stops speech playback.
        if(null != voicePlayer){
            voicePlayer.stopPlaying();
        }
        // A refresh started by reLoad sets this flag, so the callback clears it and returns
        // without starting a second load.
        if (mPreventCallOnRefresh) {
            mPreventCallOnRefresh = false;
            return;
        }
        // Offline, an error event is posted for the selected location and the spinner ends as
        // failed; if no location key is known the method returns with no error shown.
        if (!NetworkUtils.isNetworkAvailable(mActivity.getApplicationContext())) {
            if (mPresenter.getSelectedLocationKey() != null) {
                EventBus.getDefault().post(new RefreshNetworkErrorEvent(mPresenter.getSelectedLocationKey()));
                showError(false);
            }
            return;
        }
        // The presenter reloads only if it agrees to start the refresh animation.
        if (mPresenter != null && mPresenter.startRefreshAnim()) {
            mPresenter.reLoad();
        }
    }

    @Subscribe
    public void onSpeechFinishEvent(SpeechFinishEvent event){
        mLottieAnimationView.cancelAnimation();
        mLottieAnimationView.setVisibility(View.GONE);
        mVoiceSpeech.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectLocationBack(SelectedLocationEvent event) {

    }

    @Subscribe(sticky = true)
    public void onRefreshEvent(RefreshEvent event) {
        WeatherDataManager.getInstance().requestSelectedWeatherData();
    }

    // 处理外部跳转参数：切换城市、打开预警页、切换页面或指定Fragment
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHandleIntent(NavigationEvent event) {
        // The sticky event is removed first so the same navigation is not replayed on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(NavigationEvent.class);
        selectLocation(event.bundle.getString("extra_location_key"));
        String alertLocationKey = event.bundle.getString("extra_alert_locationkey");
        if (!TextUtils.isEmpty(alertLocationKey) && getContext() != null) {
            // The alert request is sent as a broadcast after the location selection above, and the
            // receiver then opens the alert page.
            RemoteModuleInitializer.post(() -> {
                if (isAttached() && isAdded()) {
                    Intent intent = new Intent("action_open_alert_fragment");
                    intent.putExtra("extra_alert_locationkey", alertLocationKey);
                    if (getContext() != null) {
                        getContext().sendBroadcast(intent);
                    }
                }
            });
        }
        // Integer.MIN_VALUE marks a missing extra. The value -2 means open the fragment class
        // named in the bundle; any other value is posted as a page position after 250 ms, e.g. 1
        // posts a PageEvent with position 1.
        int gotoWhere = event.bundle.getInt("extra_goto", Integer.MIN_VALUE);
        if (gotoWhere > Integer.MIN_VALUE) {
            if (gotoWhere != -2) {
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PageEvent pageEvent = new PageEvent();
                        pageEvent.mEventId = 1;
                        pageEvent.mPosition = gotoWhere;
                        EventBus.getDefault().post(pageEvent);
                    }
                }, 250L);
            } else {
                String className = event.bundle.getString("extra_class_name");
                if (className != null) {
                    Class fragmentClass = null;
                    try {
                        // The class is loaded by name through this fragment's class loader; if it
                        // is not found the error is printed and fragmentClass stays null.
                        fragmentClass = getClass().getClassLoader().loadClass(className);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    BaseFragment topFragment = WeatherAppState.getTopFragment();
                    if (topFragment != null && topFragment.isAttached()) {
                        topFragment.switchFragment(fragmentClass, event.bundle, true);
                    }
                }
            }
        }
    }


    @Override

    public void reLoad() {
        // Scrolls to the top first so that the refresh header can be seen.
        scrollTop();

        if (mPullRefreshScrollView != null && !mPullRefreshScrollView.isRefreshing()) {
            // The flag is set before setRefreshing so that the onRefresh callback this triggers
            // returns early instead of calling into the presenter again.
            mPreventCallOnRefresh = true;
            mPullRefreshScrollView.setRefreshing(true);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Point point = new Point();
        // The rect starts out covering the full screen size; getLocalVisibleRect overwrites it on
        // each check.
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        int[] screen = new int[]{point.x, point.y};
        rect = new Rect(0, 0, screen[0], screen[1]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout_ attributes on the layout's root element are not applied.
        View view = inflater.inflate(R.layout.weather_current, null);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes animations only if the page is the one the user sees.
        if (getUserVisibleHint()) {
            startRefreshAnimation();
            startBroadcast();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping always halts the spin, the ad timer and the broadcast, whatever the visibility
        // hint says.
        clearAnimation();
        destroyDispose();
        cancelBroadcast();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes ad views from both hourly ad containers so they do not keep the destroyed layout
        // alive.
        if (mFlHourlyAdRoot != null) {
            mFlHourlyAdRoot.removeAllViews();
        }
        if (mCardHourlyAd != null) {
            mCardHourlyAd.removeAllViews();
        }
        destroyDispose();
        // Each call mirrors a registration in onViewCreated; unregisterReceiver throws
        // IllegalArgumentException if the receiver was never registered.
        EventBus.getDefault().unregister(this);
        WeatherAppState.getContext().unregisterReceiver(mReceiver);
        getContext().getSharedPreferences("epidemic_config", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
        getContext().getSharedPreferences("forecast_config", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
        handler.removeCallbacks(runnable);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void moveScrollY(TranslationYEvent event) {
        // Moves the content up by twice the event value plus 5 px over 150 ms, e.g. starting at 0
        // with value 10 gives an end of −25.
        float startZ = mPullRefreshScrollView.getTranslationY();
        float endZ = startZ - (event.getValue() * 2 + 5);
        objectAnimator = ObjectAnimator.ofFloat(mPullRefreshScrollView, View.TRANSLATION_Y, startZ, endZ);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.setDuration(150);
        objectAnimator.start();
    }

    public OnInterceptEvent interceptEvent = new OnInterceptEvent();

    // 返回时引导添加桌面小部件：未设置过小部件，距上次超过一天且次数有限
    @Override
    public boolean onBackPressed() {
        // A translation still running is stopped so it does not finish after the page is left.
        if (objectAnimator != null && objectAnimator.isRunning()) {
            objectAnimator.cancel();
        }
        boolean hasIntercept = false;
        Log.e(TAG, "onBackPressed: ");
        // The widget prompt exists only on Android O and later; older versions never consume the
        // back press.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // No prompt once a widget has been set or a live wallpaper is active.
            if (WeatherPreference.getPreference().getBoolean("key_has_set_widget", false)){
                return hasIntercept;
            }

            if (WallpaperCache.getInstance().isLiveWallpaperSet(getActivity())) {
                return hasIntercept;
            }

            int hasCount = WeatherPreference.getPreference().getInt("key_how_many_times_press_back", 0);
            long lastBackTimestamp = WeatherPreference.getPreference().getLong("key_last_back_timestamp", 0);
            long currentTimestamp = System.currentTimeMillis();

            // The first prompt has no stored timestamp, so it always shows. Later prompts need
            // under five earlier prompts and more than 24×60×60×1000 = 86,400,000 ms (one day)
            // since the last one, so prompts go out at most five times, at least a day apart.
            if (lastBackTimestamp != 0) {
                if (hasCount >= 5 || (currentTimestamp - lastBackTimestamp <= 24 * 60 * 60 * 1000)) {
                    return hasIntercept;
                }
            }
            // Requests pinning a widget and returns true, so the back press is consumed by the
            // prompt.
            AppWidgetUtil.pinWidget(0);
            hasIntercept = true;
            hasCount++;

            // The incremented count and the time are saved with commit, which writes synchronously
            // before back handling returns.
            if (hasCount < 6) {
                WeatherPreference.getPreference().putInt("key_how_many_times_press_back", hasCount).commit();
                WeatherPreference.getPreference().putLong("key_last_back_timestamp", currentTimestamp).commit();
            }
        }
        return hasIntercept;
    }
}

/*
 * Forecast page that caches weather data handed over by the presenter's refresh callbacks and
 * forwards it to the wind card and the daily card. Forwarding happens only after lazyFetchData
 * sets shouldLoadData; data that arrives earlier is stored and replayed by lazyFetchData, which
 * then posts ForecastLoadedEvent. When reLoad starts the refresh indicator from code,
 * mPreventCallOnRefresh swallows the onRefresh callback that follows, so only a user pull starts a
 * network reload. The indicator is completed once both the past-24h and forecast-24h lists are
 * present, or on error. The fragment registers with EventBus in onCreateView and unregisters in
 * onDestroyView, and listens for PageEvent to tell the daily card whether this page is selected.
 */
package a.dongfang.weather.function.weather.ui;

import common.base.util.device.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherActivity;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.event.BackgroundEvent;
import a.dongfang.weather.event.ForecastLoadedEvent;
import a.dongfang.weather.event.PageEvent;
import a.dongfang.weather.function.main.ui.WeatherMainFragment;
import a.dongfang.weather.function.main.ui.WeatherViewPager;
import a.dongfang.weather.function.weather.bean.AlertBean;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.Forecast24hBean;
import a.dongfang.weather.function.weather.bean.Past24hBean;
import a.dongfang.weather.function.weather.bean.TipsBean;
import a.dongfang.weather.function.weather.module.event.RefreshNetworkErrorEvent;
import a.dongfang.weather.function.weather.presenter.WeatherDataPresenter;
import a.dongfang.weather.function.weather.ui.refresh.PullToRefreshBase;
import a.dongfang.weather.function.weather.ui.refresh.PullToRefreshScrollView;
import a.dongfang.weather.function.weather.ui.refresh.ZScrollView;
import a.dongfang.weather.ui.viewinterface.BaseLazyFragment;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * 天气预报界面
 */

public class ForecastFragment extends BaseLazyFragment<ICurrentInterface, WeatherDataPresenter>
    implements ICurrentInterface, PullToRefreshBase.OnRefreshListener, WeatherViewPager.IPageFragment
{
    public static final String TAG = "ForecastFragment";
    public WindMainCardView mWindMainCard;
    public FrameLayout mFlForecastAdRoot;
    public CardView mCardForecastAd;
    public DailyCardView mDailyCardView;
    public PullToRefreshScrollView mPullToRefreshScrollView;
    public ZScrollView mScrollView;
    /**
     * Gate set only by lazyFetchData; until then, each refresh callback just caches its argument.
     */
    public boolean shouldLoadData;
    /**
     * Set by reLoad right before setRefreshing(true) so the onRefresh it triggers returns early;
     * it is cleared there and wherever the refresh completes.
     */
    public boolean mPreventCallOnRefresh;
    public Forecast10DayBean mForecast10DayBean;
    /**
     * Holds the past 24 hours of data from refreshPastUI, despite the "current" in its name.
     */
    public ArrayList<Past24hBean> mCurrent24hBean;
    public CurrentBean mCurrentBean;
    public ArrayList<Forecast24hBean> mForecast24hBeans;
    /**
     * The root view is inflated once and reused whenever the view is recreated, so cached data
     * survives view teardown.
     */
    public View mBaseView;

    public ForecastFragment()
    {
        shouldLoadData = false;
    }

    private void updateView()
    {
        // Before lazy loading has started, nothing is drawn; afterwards, the wind card is updated
        // only once 10-day data exists.
        if (!shouldLoadData)
        {
            return;
        }
        if (mForecast10DayBean != null)
        {
            if(mWindMainCard != null)
            {
                mWindMainCard.updateView(mCurrent24hBean, mCurrentBean, mForecast10DayBean);
            }
        }
    }

    /**
     * Replays every cached data set through its refresh method, now that the gate is open, before
     * announcing that the page has loaded.
     */
    @Override public void lazyFetchData()
    {
        shouldLoadData = true;
        if (mCurrentBean != null)
        {
            refreshCurrentUI(mCurrentBean);
        }
        if (mForecast10DayBean != null)
        {
            refresh10dayUI(mForecast10DayBean);
        }
        if (mForecast24hBeans != null)
        {
            refresh24hUI(mForecast24hBeans);
        }
        if (mCurrent24hBean != null)
        {
            refreshPastUI(mCurrent24hBean);
        }
        EventBus.getDefault().post(new ForecastLoadedEvent());
    }

    @Override public boolean onBackPressed()
    {
        //返回当前页面
        PageEvent event = new PageEvent();
        // Event id 1 with smooth scrolling asks the pager to return to the current-weather page;
        // returning true consumes the back press.
        event.mEventId = 1;
        event.mPosition = WeatherMainFragment.sPageIdCurrent;
        event.mSmoothScroll = true;
        EventBus.getDefault().post(event);
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // This registration is paired with the unregister in onDestroyView, because registering
        // the same subscriber twice makes EventBus throw.
        EventBus.getDefault().register(this);
        if(mBaseView == null)
        {
            // The layout is inflated with a null parent because the fragment returns it as its own
            // root view.
            mBaseView = inflater.inflate(R.layout.weather_forecast, null);
        }
        mWindMainCard = (WindMainCardView) mBaseView.findViewById(R.id.wind_main_view);
        mWindMainCard.setPresenter(mPresenter);
        mDailyCardView = (DailyCardView) mBaseView.findViewById(R.id.daily_card_view);
        mDailyCardView.setPresenter(mPresenter);
        mFlForecastAdRoot = (FrameLayout) mBaseView.findViewById(R.id.fl_ad_forecast);
        mCardForecastAd = (CardView) mBaseView.findViewById(R.id.card_ad_forecast);
        mPullToRefreshScrollView = (PullToRefreshScrollView) mBaseView.findViewById(R.id.weather_forecast_pullrefresh);
        mScrollView = mPullToRefreshScrollView.getRefreshableView();
        mPullToRefreshScrollView.setOnRefreshListener(this);

        // Pushes any cached data into the newly found wind card, then asks the presenter to start
        // its refresh animation.
        updateView();
        mPresenter.startRefreshAnim();

        return mBaseView;
    }

    @Override public void onDestroyView()
    {
        super.onDestroyView();
        if(mCardForecastAd != null)
        {
            mCardForecastAd.removeAllViews();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override public void onPageHideAfterScrolled()
    {
        if(mWindMainCard != null)
        {
            mWindMainCard.showOrHide(false);
        }
    }

    @Subscribe public void onPageSelected(PageEvent pageEvent)
    {
        if (mDailyCardView == null)
        {
            return;
        }
        // Only event id 0 aimed at the forecast page position selects the daily card; any other
        // event, including the id-1 back event, deselects it.
        if (pageEvent.mEventId == 0 && pageEvent.mPosition == WeatherMainFragment.sPageIdForecast)
        {
            mDailyCardView.selectForecastPage(true);
        }
        else
        {
            mDailyCardView.selectForecastPage(false);
        }
    }

    @Override public void onPageShowAfterScrolled()
    {
        if(mWindMainCard != null)
        {
            mWindMainCard.showOrHide(true);
        }
    }

    @Override public void onRefresh(PullToRefreshBase refreshView)
    {
        // A programmatic refresh from reLoad ends here, so it never triggers a second reload.
        if (mPreventCallOnRefresh)
        {
            mPreventCallOnRefresh = false;
            return;
        }
        // Without a network connection, an error event keyed by the selected location is posted
        // and the indicator is stopped through showError, but only if a location key exists.
        if (!NetworkUtils.isNetworkAvailable(mActivity.getApplicationContext()))
        {
            if (this.mPresenter.getSelectedLocationKey() != null)
            {
                EventBus.getDefault().post(new RefreshNetworkErrorEvent(this.mPresenter.getSelectedLocationKey()));
                this.showError(false);
            }
        }
        else
        {
            if (this.mPresenter != null)
            {
                // The presenter reloads only when its animation actually starts, while the global
                // loader reloads all weather data on every pull with a network.
                if (this.mPresenter.startRefreshAnim())
                {
                    this.mPresenter.reLoad();
                }
            }
            WeatherAppState.getLoader().reloadAllWeatherData(true, true);
        }
    }

    @Override public void onStart()
    {
        super.onStart();
    }



    @Override public void reLoad()
    {
        // Skipped while a refresh is already running, so the prevent flag is never left set
        // without a matching onRefresh.
        if (this.mPullToRefreshScrollView != null && !this.mPullToRefreshScrollView.isRefreshing())
        {
            this.mPreventCallOnRefresh = true;
            this.mPullToRefreshScrollView.setRefreshing(true);
        }
    }

    @Override public void refresh10dayUI(Forecast10DayBean forecast10DayBean)
    {
        mForecast10DayBean = forecast10DayBean;
        if (!shouldLoadData)
        {
            return;
        }
        if(mDailyCardView != null)
        {
            // Passes the card's current width, which is 0 if the card has not been laid out yet.
            mDailyCardView.setForecast10DayBean(mForecast10DayBean, mDailyCardView.getWidth());
        }
        if(mWindMainCard != null)
        {
            mWindMainCard.updateView(mCurrent24hBean, mCurrentBean, mForecast10DayBean);
        }
    }

    @Override public void refresh24hUI(ArrayList<Forecast24hBean> forecast24hBeen)
    {
        mForecast24hBeans = forecast24hBeen;
        if (!shouldLoadData)
        {
            return;
        }
        // The indicator is completed only once both 24-hour lists have arrived; refreshPastUI runs
        // the same check, so whichever list arrives second ends the refresh.
        if (mCurrent24hBean != null && mForecast24hBeans != null)
        {
            if (mPullToRefreshScrollView != null)
            {
                mPreventCallOnRefresh = false;
                mPullToRefreshScrollView.onRefreshComplete();
            }
        }
    }

    @Override public void refreshAlertUI(ArrayList<AlertBean> alerts)
    {
    }

    @Override public void refreshCurrentUI(CurrentBean currentBean)
    {
        mCurrentBean = currentBean;
        if (!shouldLoadData)
        {
            return;
        }
        if(mWindMainCard != null)
        {
            mWindMainCard.updateView(mCurrent24hBean, mCurrentBean, mForecast10DayBean);
        }
    }

    @Override public void refreshPastUI(ArrayList<Past24hBean> past24hBeen)
    {
        mCurrent24hBean = past24hBeen;
        if (!shouldLoadData)
        {
            return;
        }
        if (mForecast24hBeans != null && mCurrent24hBean != null)
        {
            if (mPullToRefreshScrollView != null)
            {
                mPreventCallOnRefresh = false;
                mPullToRefreshScrollView.onRefreshComplete();
            }
        }
        if(mWindMainCard != null)
        {
            mWindMainCard.updateView(mCurrent24hBean, mCurrentBean, mForecast10DayBean);
        }
    }

    @Override public void refreshTipsUI(ArrayList<TipsBean> tipsBean)
    {
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            boolean shouldCallToLazyFetchData = shouldLoadData;
        }
    }

    @Override public void initBackHandledInterface()
    {

    }

    /**
     * Ends any running refresh and clears the prevent flag before both cards show their error
     * state.
     */
    @Override public void showError(boolean isReLoading)
    {
        if (mPullToRefreshScrollView != null)
        {
            mPreventCallOnRefresh = false;
            mPullToRefreshScrollView.onRefreshComplete();
        }
        if(mDailyCardView != null)
        {
            mDailyCardView.showError();
        }
        if(mWindMainCard != null)
        {
            mWindMainCard.showError();
        }
    }

    @Override public void settingValueChange(int settingEvent)
    {
        //温度单位变化
        if(settingEvent == 1)
        {
            if(mDailyCardView!= null)
            {
                mDailyCardView.onTemperatureUnitChange();
            }
        }
        //刷新风力卡片
        if(settingEvent == 2)
        {
            if(mWindMainCard != null)
            {
                mWindMainCard.updateView(mCurrent24hBean, mCurrentBean, mForecast10DayBean);
            }
        }
    }

    @Override public int getContainerViewId()
    {
        return 0;
    }

    @Override public BackgroundEvent getEnterBackgroundEvent()
    {
        return null;
    }

    @Override public int[] getEnterExitAnimation()
    {
        return null;
    }

    @Override public boolean needCacheInMemory()
    {
        return true;
    }

    @Override public WeatherDataPresenter createPresenter()
    {
        // The presenter comes from the host activity, so this fragment must be attached to a
        // WeatherActivity or the cast fails.
        return ((WeatherActivity) getActivity()).createWeatherDataPresenter();
    }
}

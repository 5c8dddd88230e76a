/*
 * Card holding a summary WindCardView, a detail WindDetailCardView and a reload view, and deciding
 * which one is shown. updateView merges non-null inputs into stored fields. It feeds the first
 * forecast day's wind to the summary and the newest past-24-hour record to the detail, and shows
 * the reload view when the detail data is missing. A click either asks the presenter to reload,
 * when the reload view is visible, or flips isShowDetail. mSwitcher, posted through
 * RemoteModuleInitializer, then swaps the two views and the title's "more" text. While attached,
 * the card listens for PageEvent on EventBus and returns to the summary when the forecast page is
 * selected.
 */
package a.dongfang.weather.function.weather.ui;

import common.library.base.thread.RemoteModuleInitializer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import a.dongfang.weather.R;
import a.dongfang.weather.event.PageEvent;
import a.dongfang.weather.function.main.ui.WeatherMainFragment;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.Past24hBean;
import a.dongfang.weather.function.weather.presenter.WeatherDataPresenter;
import a.dongfang.weather.ui.CardViewTitle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class WindMainCardView extends AbsCardView implements View.OnClickListener {
    public WeatherDataPresenter mPresenter;

    public LinearReLoadView mLinearRefresh;
    public WindCardView mWindCard;
    public WindDetailCardView mWindDetail;
    public CardViewTitle mTitle;
    public Forecast10DayBean m10DayBean;
    public CurrentBean mCurrentBean;
    public ArrayList<Past24hBean> mCurrent24HBean;
    /**
     * Read by mSwitcher to choose between detail and summary; flipped by clicks and reset by
     * PageEvent.
     */
    public Boolean isShowDetail = false;

    public WindMainCardView(final Context context) {
        super(context);
    }

    public WindMainCardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int setContentLayoutId() {
        return R.layout.wind_main_card_view;
    }

    @Override
    public void initData() {
        // mTitle comes from initLayoutById, which must run before this.
        mTitle.setTitle(R.string.title_wind_direction);
        updateView(mCurrent24HBean, mCurrentBean, m10DayBean);
    }

    @Override
    public void initLayoutById() {
        super.initLayoutById();
        mTitle = findViewById(R.id.card_title_view);
        mWindCard = (WindCardView) findViewById(R.id.wind_view);
        mWindDetail = (WindDetailCardView) findViewById(R.id.wind_detail_view);
        mLinearRefresh = findViewById(R.id.linear_refresh);
        // The chart inside the detail card gets the same listener, so tapping it also toggles the
        // view.
        View detailView = findViewById(R.id.wind_detail_line_chart);
        detailView.setOnClickListener(this);

        mLinearRefresh.setOnClickListener(this);
        mTitle.setOnClickListener(this);

        mWindCard.setOnClickListener(this);
        mWindDetail.setOnClickListener(this);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here pairs with unregister in onDetachedFromWindow, so events only arrive
        // while attached.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void handPageEvent(final PageEvent event) {
        // Only acts when the detail is showing, so selecting the forecast page while the summary
        // is up posts nothing.
        if(event.mPosition == WeatherMainFragment.sPageIdForecast && isShowDetail) {
            isShowDetail = false;
            RemoteModuleInitializer.post(mSwitcher);
        }
    }

    @Override
    public void onClick(final View v) {
        // While the reload view is visible, every click means reload; reLoad runs only if
        // startRefreshAnim reports true.
        if(mLinearRefresh.getVisibility() == View.VISIBLE) {
            boolean result = mPresenter.startRefreshAnim();
            if (result) {
                mPresenter.reLoad();
            }
        } else {
            isShowDetail = !isShowDetail;
            RemoteModuleInitializer.post(mSwitcher);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Cancels any pending switch so mSwitcher does not run after detach.
        RemoteModuleInitializer.cancel(mSwitcher);
    }

    public void setPresenter(final WeatherDataPresenter presenter) {
        mPresenter = presenter;
        // mLinearRefresh must already be found, so this belongs after initLayoutById.
        mPresenter.saveReLoadLayout(mLinearRefresh);
    }

    public void updateView(final ArrayList<Past24hBean> current24HData, final CurrentBean currentData,
                           final Forecast10DayBean data) {
        // Null arguments do not clear stored data; an update carrying only a new forecast keeps
        // the earlier current bean and 24-hour list.
        if(currentData != null) {
            mCurrentBean = currentData;
        }
        if(data != null) {
            m10DayBean = data;
        }
        // An empty list is ignored like null and keeps the previous 24-hour data.
        if(current24HData != null && !current24HData.isEmpty()) {
            mCurrent24HBean = current24HData;
        }

        if (m10DayBean != null && mWindCard != null) {
            mLinearRefresh.setVisibility(GONE);
            // Keeps the summary hidden while the detail card is showing.
            if(mWindDetail.getVisibility() != View.VISIBLE) {
                mWindCard.setVisibility(VISIBLE);
            }
            if (m10DayBean.getDailyForecasts().size() > 0) {
                Forecast10DayBean.DailyForecasts.Day.Wind data24H = m10DayBean.getDailyForecasts().get(0).getDay().getWind();
                mWindCard.updateWindInfo(data24H);
            }
        }

        if (mCurrent24HBean != null && !mCurrent24HBean.isEmpty() && m10DayBean != null && mWindDetail != null) {
            mLinearRefresh.setVisibility(GONE);
            // The last list element is passed as the newest past-24-hour record.
            mWindDetail.updateView(mCurrent24HBean.get(mCurrent24HBean.size() - 1), m10DayBean);
        } else {
            // When the 24-hour data is missing, the reload view shows and a visible summary is
            // hidden, even if the forecast branch above just showed it.
            mLinearRefresh.setVisibility(VISIBLE);
            if(mWindCard.getVisibility() == VISIBLE) {
                mWindCard.setVisibility(GONE);
            }
        }
    }

    public void showError() {
        // Switches the reload view into its click-to-refresh state, which onClick then handles as
        // a reload.
        mLinearRefresh.setClickToRefresh();
    }

    @Override
    public void showOrHide(final boolean show) {
        // Only the summary card is forwarded, since it holds the compass sensor listener.
        super.showOrHide(show);
        if(mWindCard != null) {
            mWindCard.showOrHide(show);
        }
    }

    /**
     * Passes the detail card first when isShowDetail is true and the summary card first otherwise,
     * and sets the title's "more" text to match.
     */
    public Runnable mSwitcher = new Runnable() {
        @Override
        public void run() {
            if(isShowDetail) {
                switchView(mWindDetail,  mWindCard);
                mTitle.setMore(R.string.weather_info_tab_forecast_today);
            } else {
                switchView(mWindCard,  mWindDetail);
                mTitle.setMore(R.string.weather_info_tab_forecast_15_day);
            }
        }
    };
}

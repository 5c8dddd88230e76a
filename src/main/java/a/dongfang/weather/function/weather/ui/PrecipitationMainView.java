/*
 * Precipitation card that switches between a summary PrecipitationCardView and the column detail
 * view, with a reload layout shown when a load fails. updateView hides the reload layout and
 * passes the data to both children. A click then does one of three things: it triggers a reload
 * through the presenter, sends users without the pro function to goToPay, or toggles isShowDetail
 * and runs mSwitcher to swap the two views. While attached, the view is registered with EventBus,
 * and a page event for any page other than the forecast page returns the card to the summary.
 * setPresenter must be called before a click arrives while the reload layout is visible, because
 * onClick uses mPresenter.
 */
package a.dongfang.weather.function.weather.ui;

import common.library.base.thread.RemoteModuleInitializer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.billing.ProductManager;
import a.dongfang.weather.event.PageEvent;
import a.dongfang.weather.function.main.ui.WeatherMainFragment;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.presenter.WeatherDataPresenter;
import a.dongfang.weather.statistics.Seq101OperationStatistic;
import a.dongfang.weather.ui.CardViewTitle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class PrecipitationMainView extends AbsCardView implements View.OnClickListener {
    public PrecipitationCardView mPrecipitation;
    public PrecipitationDetailView mPrecipitationDetail;
    public LinearReLoadView mLinearRefresh;
    public List<Forecast10DayBean.DailyForecasts> mData;
    public CardViewTitle mTitle;
    public WeatherDataPresenter mPresenter;

    public PrecipitationMainView(Context context) {
        super(context);
    }

    public PrecipitationMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int setContentLayoutId() {
        return R.layout.precipitation_main_view;
    }

    @Override
    public void initLayoutById() {
        super.initLayoutById();
        mTitle = (CardViewTitle) findViewById(R.id.card_title_view);
        mPrecipitation = (PrecipitationCardView) findViewById(R.id.precipitation_view);
        mPrecipitationDetail = (PrecipitationDetailView) findViewById(R.id.precipitation_detail_view);
        mLinearRefresh = (LinearReLoadView) findViewById(R.id.linear_refresh);
        // All four children share this listener, so a click anywhere on the card takes the same
        // path through onClick.
        mTitle.setOnClickListener(this);
        mPrecipitation.setOnClickListener(this);
        mPrecipitationDetail.setOnClickListener(this);
        mLinearRefresh.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTitle.setTitle(R.string.title_rain_probability);
        // 判断是否为专业版
        if (!ProductManager.getInstance().isFunctionProVersion()) {
            // Hides the title's more marker for users without the pro function.
            mTitle.setMoreVisible(false);

        }
        updateView(mData);
    }

    public void updateView(List<Forecast10DayBean.DailyForecasts> data) {
        mData = data;
        if (mData != null) {
            mLinearRefresh.setVisibility(GONE);
            if (mPrecipitation != null) {
                // Keeps the summary hidden while the detail is shown, so a data refresh does not
                // display both views.
                if (mPrecipitationDetail.getVisibility() != VISIBLE) {
                    mPrecipitation.setVisibility(VISIBLE);
                }
                mPrecipitation.updateGraphs(mData);
            }
            if (mPrecipitationDetail != null) {
                mPrecipitationDetail.updateView(mData);
            }
        }
    }

    public void showError() {
        mLinearRefresh.setClickToRefresh();
    }

    @Override
    public void onClick(View v) {
        // While the reload layout is showing, any click only retries; if startRefreshAnim returns
        // false, reLoad is skipped.
        if (mLinearRefresh.getVisibility() == VISIBLE) {
            if (mPresenter.startRefreshAnim()) {
                mPresenter.reLoad();
            }
            return;
        }
        Seq101OperationStatistic.uploadStatistic(WeatherAppState.getContext(), "module_a000", "", "",
                "4");
        // 判断是否为专业版
        if (!ProductManager.getInstance().isFunctionProVersion()) {
            mPrecipitation.goToPay();
        } else {
            // Each click from a pro user flips between summary and detail.
            isShowDetail = !isShowDetail;
            RemoteModuleInitializer.runOnMainThread(mSwitcher);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Drops any queued mSwitcher so it does not act on the detached card.
        RemoteModuleInitializer.removeTask(mSwitcher);
    }

    public boolean isShowDetail = false;

    public Runnable mSwitcher = new Runnable() {

        @Override
        public void run() {
            if (isShowDetail) {
                switchView(mPrecipitationDetail, mPrecipitation);
            } else {
                switchView(mPrecipitation, mPrecipitationDetail);
            }
            if (mTitle != null) {
                // The more marker is shown only in the summary state.
                mTitle.setMoreVisible(!isShowDetail);
            }
        }
    };

    @Subscribe
    public void handPageEvent(PageEvent event) {
        // Only event id 0 is handled, and only when the new page is not the forecast page.
        if (event.mEventId == 0) {
            if (event.mPosition != WeatherMainFragment.sPageIdForecast) {
                if (isShowDetail) {
                    isShowDetail = false;
                    RemoteModuleInitializer.runOnMainThread(mSwitcher);
                } else {
                    // When the summary is already showing, the card's pay state is reset instead.
                    mPrecipitation.initPayState();
                }
            }
        }
    }

    public void setPresenter(WeatherDataPresenter presenter) {
        mPresenter = presenter;
        mPresenter.saveReLoadLayout(mLinearRefresh);
    }
}

/*
 * Shows a page of life-index values from a list of TipsBean received through EventBus. The
 * fragment registers in onCreate and unregisters in onDestroy. The sticky MAIN-thread subscription
 * stores the event's list in mTipsBean. onViewCreated looks up the title, the back arrow and one
 * TextView per index, then bindViews writes each bean's category into the view chosen by its ID.
 * The back arrow hands control to the host activity's back handling.
 */
package a.dongfang.weather.function.weather.ui;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import a.dongfang.weather.R;
import a.dongfang.weather.event.ToTipsBeanEvent;
import a.dongfang.weather.function.weather.bean.TipsBean;
import a.dongfang.weather.presenter.BasePresenter;
import a.dongfang.weather.ui.ArrowIcon;
import a.dongfang.weather.ui.MVPBaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 生活指数
 */

public class TipsFragment extends MVPBaseFragment implements View.OnClickListener {

    public TextView mTitle;
    public ArrowIcon mBackBtn;

    /**
     * Set only by tipsBeanEvent and read once, when the view is created.
     */
    public ArrayList<TipsBean> mTipsBean;

    public TextView mDrivingValue; //驾车指数
    public TextView mFlightValue;  //航空指数
    public TextView mSailingValue; //航海指数
    public TextView mOutdoorValue; //户外指数
    public TextView mSkiValue; //滑雪指数
    public TextView mBbqValue; //烧烤指数
    public TextView mColdValue; //感冒指数
    public TextView mArthritisValue;   //关节指数
    public TextView mHeadacheValue;    //偏头疼指数

    @Override
    public int getContainerViewId() {
        return R.id.main_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sticky event that was posted earlier is delivered during registration, on the main
        // thread, so mTipsBean is filled before onViewCreated runs.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.weather_tips, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTitle = (TextView) findViewById(R.id.title_text);
        mTitle.setText(getString(R.string.title_life_forecast));

        mBackBtn = (ArrowIcon) findViewById(R.id.title_back);
        mBackBtn.setOnClickListener(this);

        mDrivingValue = (TextView) findViewById(R.id.weather_tips_driving_value);
        mFlightValue= (TextView) findViewById(R.id.weather_tips_flight_value);
        mSailingValue= (TextView) findViewById(R.id.weather_tips_sailing_value);
        mOutdoorValue = (TextView) findViewById(R.id.weather_tip_outdoor_value);
        mSkiValue= (TextView) findViewById(R.id.weather_tips_ski_value);
        mBbqValue= (TextView) findViewById(R.id.weather_tips_bbq_value);
        mColdValue= (TextView) findViewById(R.id.weather_tips_cold_value);
        mArthritisValue  = (TextView) findViewById(R.id.weather_tips_arthritis_value);
        mHeadacheValue = (TextView) findViewById(R.id.weather_tips_headache_value);

        // Expects a non-null list, which means a ToTipsBeanEvent must have been posted before this
        // fragment was created.
        bindViews(mTipsBean);
    }

    private void bindViews(ArrayList<TipsBean> tipsBeans) {

        // Every bean is looked at. If two beans share an ID, the later one wins; an ID with no
        // case leaves every view as it is.
        for (TipsBean tb : tipsBeans) {

            switch (tb.getID()) {
                case 40://驾车
                    mDrivingValue.setText(tb.getCategory());
                    break;

                case -3: //航空
                    mFlightValue.setText(tb.getCategory());
                    break;

                case 11://航海
                    mSailingValue.setText(tb.getCategory());
                    break;

                case 29: //户外
                    mOutdoorValue.setText(tb.getCategory());
                    break;

                case 15: //滑雪
                    mSkiValue.setText(tb.getCategory());
                    break;

                case 24: //烧烤
                    mBbqValue.setText(tb.getCategory());
                    break;

                case 25: //感冒
                    mColdValue.setText(tb.getCategory());
                    break;

                case 21: //关节
                    mArthritisValue.setText(tb.getCategory());
                    break;

                case 30: //偏头疼
                    mHeadacheValue.setText(tb.getCategory());
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed fragment stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void tipsBeanEvent(ToTipsBeanEvent pEvent) {
        mTipsBean = pEvent.mTipsBeans;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; the data comes only from the event.
        return null;
    }

    @Override
    public boolean needCacheInMemory() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                // The back arrow acts like the device back button on the host activity.
                mActivity.onBackPressed();
                break;
        }
    }
}

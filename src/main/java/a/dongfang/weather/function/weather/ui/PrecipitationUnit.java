/*
 * One day's column: a RectangleImageView bar with a percentage label above it and weekday and date
 * texts below, inflated from a layout and centred horizontally. updateView copies a ColumnData
 * into the views. The nested ColumnData turns a DailyForecasts into the probability, a weekday
 * name and a two-digit day; for today it uses a today label and a full date in the user's date
 * format instead. startAnim schedules a bounce of the bar's full-scale height 200 ms later, and
 * stopAnim cancels both the pending start and any running bounce, then restores the resting
 * height.
 */
package a.dongfang.weather.function.weather.ui;

import app.common.util.display.ScreenSize;
import base.common.util.time.DateFormatUtil;
import common.library.base.thread.RemoteModuleInitializer;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.utils.TimeUtils;
import a.dongfang.weather.utils.WeatherUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PrecipitationUnit extends RelativeLayout {
    public RectangleImageView mColumn;
    public RelativeLayout.LayoutParams mParams;
    public TextView mWeek, mDate;
    public ColumnData mData;
    public Context mContext;
    public View mLayoutView;
    public ValueAnimator mAnim;
    private Runnable mPendingStart;

    public PrecipitationUnit(Context context) {
        super(context);
        mContext = context;
        initLayoutView();
        findView();
    }

    public PrecipitationUnit(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLayoutView();
        findView();
    }

    private void findView() {
        mColumn = (RectangleImageView) mLayoutView.findViewById(R.id.img_column);
        mWeek = (TextView) mLayoutView.findViewById(R.id.tv_week);
        mDate = (TextView) mLayoutView.findViewById(R.id.tv_date);
        // Runs from RECT_MAX_HEIGHT up by 30 dp and back down, so the bar rises and settles at its
        // resting height, with the timing over 1500 ms shaped by WaveInterpolator.
        mAnim = ValueAnimator.ofInt(new int[]{RectangleImageView.RECT_MAX_HEIGHT,
                RectangleImageView.RECT_MAX_HEIGHT + ScreenSize.dpToPx(30),
                RectangleImageView.RECT_MAX_HEIGHT});
        mAnim.setDuration(1500);
        mAnim.setInterpolator(new WaveInterpolator());
        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer i = (Integer) animation.getAnimatedValue();
                // Each frame sets the bar's full-scale height; the drawn bar is that height times
                // its fraction, so a 40% bar peaks at 0.4 of the raised height.
                mColumn.setRectMaxHeight(i);
            }
        });
    }

    private void initLayoutView() {
        // Inflated without a parent, then added with explicit params: wrap width, full height,
        // centred.
        mLayoutView = LayoutInflater.from(mContext).inflate(R.layout.precipitation_unit, null);
        mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        addView(mLayoutView, mParams);
    }

    public void updateView(ColumnData data) {
        mData = data;
        if (mData != null) {
            mColumn.setValue(mData.getValue() + "%");
            // A probability of 65 gives a fraction of 0.65 of the full-scale height.
            mColumn.setFaction(data.getValue() / 100.0f);
            mWeek.setText(mData.getWeekString());
            mDate.setText(mData.getDateString());
            // Today's texts are bold and all other days use the light face, so reused units always
            // get reset.
            if (data.mIsToday) {
                mWeek.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
                mDate.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
            } else {
                mWeek.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                mDate.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            }
        }
    }

    public void startAnim() {
        // Each call stores a new runnable, and a delayed runnable starts the animator only if it
        // is still the stored one. Calling startAnim twice therefore starts one bounce, and
        // stopAnim, which nulls the field, stops a pending start.
        mPendingStart = new Runnable() {

            @Override
            public void run() {
                if (mPendingStart != this) {
                    return;
                }
                mPendingStart = null;
                mAnim.start();
            }
        };
        RemoteModuleInitializer.postDelayed(mPendingStart, 200);
    }

    public void stopAnim() {
        mPendingStart = null;
        mAnim.cancel();
        // Restores the resting height, because cancel leaves the bar at its last animated value.
        mColumn.setRectMaxHeight(RectangleImageView.RECT_MAX_HEIGHT);
    }

    public static class ColumnData {

        public ColumnData(Forecast10DayBean.DailyForecasts d, boolean isToday) {
            mIsToday = isToday;
            // Parsed with the shown pattern into a Time that supplies the weekday, day, month and
            // year.
            Time t = TimeUtils.dateToTime(DateFormatUtil.parse(d.getDate(), "yyyy-MM-dd'T'HH:mm"));
            mValue = d.getDay().getPrecipitationProbability();
            mWeek = WeatherUtils.getStrWeek(t.weekDay);
            // Pads single-digit days, so 5 becomes "05" and 12 stays "12".
            mDate = (t.monthDay > 9 ? "" : "0") + t.monthDay;
            if (mIsToday) {
                mWeek = WeatherUtils.formatWeek(WeatherAppState.getContext().getString(
                        R.string.weather_today));
                WeatherSettingController controller = WeatherSettingController.getInstance();
                int dateFormat = controller.getDateFormat();
                // Time.month is zero-based, hence the +1.
                mDate = WeatherUtils.formatDate(t.year, t.month + 1, t.monthDay, false, dateFormat);
            }
        }

        public boolean mIsToday = false;
        public String mWeek = "";
        public String mDate = "";
        public int mValue = 0;
        public float mMaxValue = 0;

        public int getValue() {
            return mValue;
        }

        public String getWeekString() {
            return mWeek;
        }

        public String getDateString() {
            return mDate;
        }

        public float getMaxValue() {
            return mMaxValue;
        }

        public void setValue(int value) {
            mValue = value;
        }

        public void setWeekString(String s) {
            // Today keeps its today label, and the passed string applies only to other days.
            if (mIsToday) {
                mWeek = WeatherUtils.formatWeek(WeatherAppState.getContext().getString(
                        R.string.weather_today));
            } else {
                mWeek = s;
            }
        }

        public void setMaxValue(int max) {
            mMaxValue = max * 1.0f;
        }

        public void setDateString(String d) {
            mDate = d;
        }
    }
}

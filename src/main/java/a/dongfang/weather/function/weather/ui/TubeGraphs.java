/*
 * Draws up to three rain-probability tubes side by side, each a nine-patch container with water
 * whose height grows with the percentage, and with the percent above and the weekday and date
 * below. updateGraphs turns forecast entries into Tube records cached by index and sets mHasData.
 * onLayout records padding and content size, and onDraw lays out one equal-width cell per cached
 * tube within that area. init registers the view as a settings listener for field 20; onDestroy
 * removes it. On a change to that field, the weekday labels are rebuilt and the last forecast list
 * is replayed.
 */
package a.dongfang.weather.function.weather.ui;

import base.common.util.time.DateFormatUtil;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.setting.module.ISettingChangeListener;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.utils.ArrayContentProvider;
import a.dongfang.weather.utils.TimeUtils;
import a.dongfang.weather.utils.WeatherUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import java.util.List;

/**
 * 雨量
 */

public class TubeGraphs extends View implements ISettingChangeListener {

    public Paint mWeekText;
    public Paint mDateText;
    public Paint mNumberPaint;

    public float mPaddingTop;
    public float mPaddingLeft;

    public float mFullWidth;
    public float mFullHeight;

    public float mWaterWidth;
    public float mWaterHeight;

    public float mContainerWidth;

    public NinePatch mCuvetteContainer;
    public NinePatch mCuvetteWater;

    public RectF mRectF;

    public float mCellWidth;
    public float mCellHeight;
    public boolean mHasData;
    /**
     * Tube records keyed by index 0 to 2 and reused between updates.
     */
    public SparseArray<Tube> mCaches;

    public String mToday;
    public String[] mWeeks;
    /**
     * Context passed in when the view was built; labels are loaded through WeatherAppState's
     * context instead.
     */
    public Context mContext;

    public float mWaterTop;
    public float mWaterBottom;

    public List<Forecast10DayBean.DailyForecasts> mForecastBeans;


    public TubeGraphs(Context context) {
        super(context);

        init(context);
    }

    public TubeGraphs(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public TubeGraphs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mCaches = new SparseArray<>();
        mRectF = new RectF();

        mWeekText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWeekText.setTextAlign(Paint.Align.CENTER);
        mWeekText.setTextSize(context.getResources().getDimension(R.dimen.brief_rain_graphs_week_textsize));
        mWeekText.setColor(Color.WHITE);

        // Copies the week paint, so it stays centred and white and differs only in size.
        mDateText = new Paint(mWeekText);
        mDateText.setTextSize(context.getResources().getDimension(R.dimen.brief_rain_graphs_date_textsize));

        mNumberPaint = new Paint(mWeekText);
        mNumberPaint.setTextSize(context.getResources().getDimension(R.dimen.brief_rain_graphs_percent_textsize));


        Bitmap containerBm =BitmapFactory.decodeResource(context.getResources(), R.drawable.forecast_rain_cuvette_container);
        Bitmap waterBm = BitmapFactory.decodeResource(context.getResources(), R.drawable.forecast_rain_cuvette_water);

        // Margins taken from the container image's height, 48% for the top and 13% for the bottom.
        mWaterTop = containerBm.getHeight() * 0.48f;
        mWaterBottom = containerBm.getHeight() * 0.13f;

        // The container is drawn 5% wider than its bitmap. Every size is at least 1 px, so later
        // divisions and rectangles never use 0.
        mContainerWidth = Math.max(containerBm.getWidth(), 1) * 1.05f;
        mWaterWidth = Math.max(waterBm.getWidth(), 1);
        mWaterHeight = Math.max(waterBm .getHeight(), 1);

        mCuvetteContainer = new NinePatch(containerBm,containerBm.getNinePatchChunk(), null);
        mCuvetteWater = new NinePatch(waterBm,waterBm.getNinePatchChunk(), null);

        mToday = WeatherUtils.formatWeek(WeatherAppState.getContext().getResources().getString(R.string.today));
        mWeeks = ArrayContentProvider.getWeekArray(WeatherAppState.getContext());
        // Each label is formatted once in place, so running the loop from the end does not change
        // the result.
        for (int i = 0; i < mWeeks.length; i++) {
            mWeeks[mWeeks.length - i - 1] = WeatherUtils.formatWeek(mWeeks[mWeeks.length - i - 1]);
        }

        // Must be matched by onDestroy, which removes the listener with the same field value.
        WeatherSettingController.getInstance().addSettingChangeListener(this, 20);
    }

    public void onDestroy() {
        WeatherSettingController.getInstance().removeGoSettingChangeListener(this, 20);
        if (mCuvetteContainer != null) {
            // Only the references are dropped; the bitmaps themselves are not recycled here.
            mCuvetteContainer = null;
        }

        if (mCuvetteWater != null) {
            mCuvetteWater = null;
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (!mHasData || mCaches.size() == 0) {
            return;
        }
        int size = mCaches.size();

        if (mCellHeight <= 0) {
            // Pixels per percentage point, computed once and then kept. For example, with height
            // 300, text size 20 (116 for text), water top 48, bottom 13 and water height 10, this
            // gives (300-116-48-13-10)/100 = 1.13.
            mCellHeight =Math.max((mFullHeight - mWeekText.getTextSize() * 5.8f - mWaterTop - mWaterBottom - mWaterHeight) / 100f, 0.01f);
        }

        if (mCellWidth <= 0) {
            // Also computed only once, so later updates with a different tube count keep the first
            // width, such as 600/3 = 200.
            mCellWidth = mFullWidth / (size != 0 ? size : 1);
        }

        for (int i = 0; i < size; i++) {
            Tube tube = mCaches.get(i);
            if (tube == null) {
                continue;
            }
            // Centres the container in cell i; with cell 200 and container 42, the second tube
            // starts at 79 + 200 + paddingLeft.
            mRectF.left = ((mCellWidth - mContainerWidth)/2f) + mCellWidth * i + mPaddingLeft;
            mRectF.top = mPaddingTop  + mWeekText.getTextSize() * 2.2f;
            mRectF.right = mRectF.left + mContainerWidth;
            mRectF.bottom = mPaddingTop + mFullHeight - mWeekText.getTextSize() * 3.6000001f;

            // mRectF is reused for the water below, so its values are set again before that draw.
            mCuvetteContainer.draw(canvas, mRectF);

            if (tube.getProbability() > 0) {
                // Water sits the bottom margin above the container's bottom, and its top rises by
                // mCellHeight per percent plus the image's own height. At 60% with 1.13, that is
                // 67.8 + mWaterHeight.
                mRectF.bottom = mPaddingTop + mFullHeight - mWaterBottom  - mWeekText.getTextSize() * 3.6000001f;
                mRectF.left = ((mCellWidth -mWaterWidth)/2f) + mCellWidth * i + mPaddingLeft;
                mRectF.top = mRectF.bottom - mCellHeight * tube.getProbability() - mWaterHeight;
                mRectF.right = mRectF.left + mWaterWidth;
                mCuvetteWater.draw(canvas, mRectF);
            }

            float textX = (mCellWidth / 2f) + mCellWidth * i + mPaddingLeft;
            float textY  = mPaddingTop + mWeekText.getTextSize() * 1.2f;
            // mNumberPaint is centred, so textX is the middle of the cell.
            canvas.drawText(tube.getProbability() + "%", textX, textY, mNumberPaint);

            textY = mPaddingTop + mFullHeight - mWeekText.getTextSize() * 1.8000002f;
            canvas.drawText(tube.getWeekString(), textX, textY, mWeekText);

            textY = mPaddingTop + mFullHeight - mWeekText.getTextSize() * 0.50000024f;
            canvas.drawText(tube.getDateString(), textX, textY, mDateText);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Saves the padding and the content size that onDraw measures its cells from.
        mPaddingTop = getPaddingTop();
        mPaddingLeft = getPaddingLeft();

        mFullWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        mFullHeight = getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public void updateGraphs(List<Forecast10DayBean.DailyForecasts> beans) {
        // Kept even when null, so a settings change can replay it.
        mForecastBeans = beans;
        int size = mForecastBeans != null ? mForecastBeans.size() : 0;
        if (size <= 0) {
            mHasData = false;
            // An empty or null list clears the graph; onDraw then returns at once.
            mCaches.clear();
            return;
        }

        // Drops cached tubes beyond the new list's size, such as a third tube when only two days
        // arrive.
        if (mCaches.size() > size) {
            mCaches.clear();
        }

        Time time;
        // At most the first three days are shown.
        for (int i = 0; i < size && i < 3; i++) {
            Forecast10DayBean.DailyForecasts forecastBean = beans.get(i);
            Tube tube = mCaches.get(i);
            if (tube == null) {
                tube = new Tube();
                mCaches.put(i, tube);
            }

            // A null entry keeps the tube's earlier values, or empty labels and 0% for a new tube,
            // and it is still drawn.
            if (forecastBean != null) {
                final int dateFormat = WeatherSettingController.getInstance().getDateFormat();

                time = TimeUtils.dateToTime(DateFormatUtil.parse(forecastBean.getDate(), "yyyy-MM-dd'T'HH:mm"));

                // Time months start at 0, hence the +1; the order is taken from the date-format
                // setting.
                tube.setDateString(WeatherUtils.formatDate(time.year, time.month + 1, time.monthDay, false, dateFormat));
                // The first day is always labelled with the formatted today string instead of its
                // weekday.
                if (i == 0) {
                    tube.setWeekString(mToday);
                } else {
                    tube.setWeekString(mWeeks[time.weekDay]);
                }

                // Whole percent; onDraw draws water only when it is above 0.
                tube.setProbability(forecastBean.getDay().getPrecipitationProbability());
            }
        }

        mHasData = true;
        invalidate();
    }

    @Override
    public void onSettingValueChanged(int field) {
        // Same field value as in init; other fields are ignored.
        if (field == 20) {
            mToday = WeatherUtils.formatWeek(WeatherAppState.getContext().getResources().getString(R.string.today));
            mWeeks = ArrayContentProvider.getWeekArray(WeatherAppState.getContext());
            for (int i = 0; i < mWeeks.length; i++) {
                mWeeks[mWeeks.length - i - 1] = WeatherUtils.formatWeek(mWeeks[mWeeks.length - i - 1]);
            }
            updateGraphs(mForecastBeans);
        }
    }

    /**
     * Plain per-day record; empty strings and 0 probability are the defaults until updateGraphs
     * fills them.
     */
    private class Tube {
        public String mWeekString;
        public String mDateString;
        public int mProbability;

        public Tube() {
            mWeekString ="";
            mDateString ="";
        }
        public String getDateString() {
            return mDateString;
        }
        public int getProbability() {
            return mProbability;
        }
        public String getWeekString() {
            return mWeekString;
        }

        public void setDateString(String dateString) {
            mDateString = dateString;
        }
        public void setProbability(int probability) {
            mProbability = probability;
        }
        public void setWeekString(String weekString) {
            mWeekString = weekString;
        }
    }

}

/*
 * Renders one day of the 10-day forecast as a vertical stack: a column chart, a weather icon, a
 * short weather text and date labels inflated from a layout. Unless the item is marked as the last
 * one, it also draws a faint dashed vertical divider along its right edge. Callers must call
 * setWidth before updateData, because updateData reads mWidth to size the chart. updateData fills
 * in the temperature range and labels, the icon, the text, and the weekday label and chart colour.
 */
package a.dongfang.weather.function.weather.ui;

import app.common.util.display.ScreenSize;
import base.common.util.time.DateFormatUtil;

import a.dongfang.weather.R;
import a.dongfang.weather.function.weather.bean.DailyBean;
import a.dongfang.weather.ui.LocalizedTextView;
import a.dongfang.weather.utils.WeatherUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

/**
 * 10天预报的每天的view
 */

public class DailyItemView extends LinearLayout
{
    public static final String TAG = "DailyItemView";
    public Context mContext;
    public Paint mDashPaint;
    public Path mDashPath;
    public ImageView mImgIcon;
    public TextView mTxtDate;
    public LocalizedTextView mTxtWeekDate;
    public TextView mTvWeather;
    public ColumnChart mColumnChart;
    /**
     * Chart width in pixels, read only by updateData; if setWidth was never called, the chart gets
     * a width of 0.
     */
    public int mWidth;
    /**
     * When true, dispatchDraw skips the divider so the final column has no trailing line.
     */
    public boolean mIsLastItem;

    public DailyItemView(Context context)
    {
        this(context, null);
    }

    public DailyItemView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DailyItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView()
    {
        setOrientation(VERTICAL);
        mDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDashPath = new Path();
        mDashPaint.setStyle(Paint.Style.STROKE);
        mDashPaint.setStrokeWidth(ScreenSize.dp(2));
        mDashPaint.setColor(Color.WHITE);
        // An alpha of 50 out of 255 gives the divider roughly 20% opacity.
        mDashPaint.setAlpha(50);
        //设置虚线
        DashPathEffect effects = new DashPathEffect(new float[] { 10, 10 }, 1);
        // The pattern is 10-pixel dashes and 10-pixel gaps with a phase of 1, and it applies to
        // every path drawn with this paint.
        mDashPaint.setPathEffect(effects);

        // Inflating with this view as root attaches the layout to it, so the lookups below search
        // this view's own children.
        final View view = inflate(mContext, R.layout.forecast_daily_item_layout, this);
        mColumnChart = (ColumnChart) view.findViewById(R.id.column_chart);
        mImgIcon = (ImageView) view.findViewById(R.id.img_weather_icon);
        mTvWeather = (TextView) view.findViewById(R.id.tv_forcast_daily_weather_text);
        mTxtDate = (TextView) view.findViewById(R.id.txt_date);
        mTxtWeekDate = (LocalizedTextView) view.findViewById(R.id.txt_week_date);
    }

    @Override public void dispatchDraw(Canvas canvas)
    {
        // The divider is drawn after the children so it sits on top of them.
        super.dispatchDraw(canvas);
        if (!mIsLastItem)
        {
            mDashPath.reset();
            // The line runs at x = getWidth() from 29dp below the top down to the bottom of the
            // view.
            mDashPath.moveTo(getWidth(), ScreenSize.dp(29));
            mDashPath.lineTo(getWidth(), getHeight());
            canvas.drawPath(mDashPath, mDashPaint);
        }
    }

    public void setLastItem(boolean lastItem)
    {
        mIsLastItem = lastItem;
    }

    public void setWidth(int width)
    {
        mWidth = width;
    }

    public void startExpandAnim()
    {
        mColumnChart.startExpandAnim();
    }

    /**
     * The first two arguments are the 10-day extremes that scale the column and are truncated by
     * the int casts; the day's own values are rounded instead, so a 10-day high of 30.7 becomes 30
     * while a day high of 25.5 becomes 26.
     */
    public void updateData(double higestTemp, double lowestTemp, DailyBean dailyBean, boolean isTodayOldBehavior)
    {
        //第一步，设置宽度
        LayoutParams layoutParams = new LayoutParams(mWidth,
            ScreenSize.dp(147));//总高度
        mColumnChart.setLayoutParams(layoutParams);

        //第二步，设置温度
        mColumnChart.setMaxTempDuring10Days((int) higestTemp, (int) lowestTemp);
        int higestTempInt = (int) Math.round(dailyBean.getHighestTemp());
        int lowestTempInt = (int) Math.round(dailyBean.getLowestTemp());
        mColumnChart.setTopAndBottomText(" " + higestTempInt + "°", " " + lowestTempInt + "°");
        mColumnChart.setHighestAndLowestTemp24Hours(higestTempInt, lowestTempInt);

        //第三步，生成天气状况
        boolean isDayTime = WeatherUtils.isDayTimeBySunriseSunset(dailyBean.getSunRise(), dailyBean.getSunSet());
        int weatherType = dailyBean.getWeatherIcon();
        int descIndex = WeatherUtils.getWeatherType(weatherType);
        String simpleWeatherText = WeatherUtils.getSimpleWeatherText(weatherType, true);
        // A short text of exactly four characters is cut to its last two, so "ABCD" becomes "CD";
        // any other length is shown unchanged.
        if (simpleWeatherText.length() == 4)
        {
            simpleWeatherText = simpleWeatherText.substring(simpleWeatherText.length() - 2);
        }
        mTvWeather.setText(simpleWeatherText);
        WeatherUtils.getWeatherType(weatherType);
        mImgIcon.setImageResource(WeatherUtils.getWeatherIconResId(weatherType, true));

        //第四步,设置时间
        Date date = WeatherUtils.parseCacheDateTimes(dailyBean.getLocalObservationDateTime());
        // If the date can't be parsed, the error is logged with a stack trace and the current time
        // is used so a weekday label still appears.
        if (date == null)
        {
            Log.e(TAG, "Date lost:" + dailyBean, new IllegalArgumentException());
            date = new Date();
        }
        // When isTodayOldBehavior is true, both branches show "today" in opaque white; otherwise
        // future days use alpha 0xB3 (179/255, about 70%) and past days use 0x4D (77/255, about
        // 30%).
        if (!dailyBean.isPast())
        {
            if (isTodayOldBehavior)
            {
                mTxtWeekDate.setLocalizedText(R.string.today);
                mColumnChart.setChartColor(Color.parseColor("#ffffff"));
            }
            else
            {
                mTxtWeekDate.setLocalizedText(WeatherUtils.WEEKS[DateFormatUtil.getWeekIndex(date)]);
                mColumnChart.setChartColor(Color.parseColor("#B3ffffff"));
            }
        }
        else
        {
            if (isTodayOldBehavior)
            {
                //今天
                mTxtWeekDate.setLocalizedText(R.string.today);
                mColumnChart.setChartColor(Color.parseColor("#ffffff"));
            }
            else
            {
                //其他天
                mColumnChart.setChartColor(Color.parseColor("#4Dffffff"));
                mTxtWeekDate.setLocalizedText(WeatherUtils.WEEKS[DateFormatUtil.getWeekIndex(date)]);
            }
        }
    }
}

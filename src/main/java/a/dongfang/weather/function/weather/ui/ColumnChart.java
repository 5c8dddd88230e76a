/*
 * Draws one rounded vertical bar with a label above it and a label below it, placed on a
 * temperature scale shared with other bars. The constructor reads colors, sizes and texts from
 * styled attributes. setMaxTempDuring10Days and setHighestAndLowestTemp24Hours only store ranges,
 * and onLayout turns them into the pixel bounds chartTop and chartBottom. onDraw reads those
 * bounds together with mExpand, which startExpandAnim animates to stretch the bar outward and
 * back.
 */
package a.dongfang.weather.function.weather.ui;

import app.common.util.display.ScreenSize;

import a.dongfang.weather.R;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 详情界面的10日预报的柱状图
 *
 */
public class ColumnChart extends View {
    public static final String TAG = "ColumnChart";

    /**
     * 布局内容
     */
    public View mContentView;
    public Context mContext;
    /**
     * 文字Paint
     */
    public Paint mPaintText;
    /**
     * 柱状图Paint
     */
    public Paint mChartPaint;
    /**
     * 文字颜色
     */
    public int mTextColor;
    /**
     * 文字大小
     */
    public int mTextSize;

    /**
     * 画布高宽
     */
    public int mHeight, mWidth;
    /**
     * 画布Padding
     */
    public int mPaddingRight, mPaddingTop, mPaddingBottom;
    public float mPaddingLeft;

    /**
     * 柱状图的rect
     */
    public RectF rectF;
    public int mChartColor;
    /**
     * 柱状图的底部
     */
    public float chartBottom;
    /**
     * 柱状图的顶部
     */
    public float chartTop;
    /**
     * 柱状图的高度
     */
    public float mChartHeight;
    /**
     * 柱状图宽度
     */
    public int mChartWidth;
    /**
     * 是否填充
     */
    public boolean mIsFilled;

    /**
     * 柱状图底部文字
     */
    public String mBottomText;
    /**
     * 底部文字所在区域宽度
     */
    public int mBottomTextWidth;
    /**
     * 顶部文字
     */
    public String mTopText;
    /**
     * 顶部文字所在区域宽度
     */
    public int mTopTextWidth;
    /**
     * 底部文字和柱状图的距离
     */
    public int mTextBottomMargin;
    /**
     * 顶部文字和柱状图的距离
     */
    public int mTextTopMargin;
    /**
     * 柱状图伸缩的弹性
     */
    public float mDefaultExpand = 20;
    /**
     * 当前伸缩的范围
     */
    public float mExpand = 0;
    /**
     * 动画
     */
    public ValueAnimator mValueAnimator;
    /**
     * Temperature range across all days, which fixes the vertical scale. The starting values are
     * sentinels that any real setter call replaces.
     */
    public int mHighestTemp10Days = -10000;
    public int mLowestTemp10Days = 10000;

    /**
     * 当前的最高温度和最低温度
     */
    public int mHighestTemp = -10000;
    /**
     * This bar's own high and low. Its position inside the shared range decides where the bar
     * sits.
     */
    public int mLowestTemp = 10000;
    /**
     * 每一摄氏度对应的画布高度
     */
    public float mCellHeight;

    public ColumnChart(Context context) {
        this(context, null);
    }

    public ColumnChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(attrs, defStyleAttr);
    }

    /**
     * Default sizes in dp. Field initializers run before the constructor body, so these are
     * already set when initView uses them as attribute fallbacks.
     */
    public int mDefaultHeight = 101, mDefaultWidth = 13;

    private void initView(AttributeSet attrs, int defStyleAttr) {

        // Load attributes
        final TypedArray a = mContext.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ColumnChart, defStyleAttr, 0);

        // Only the attributes actually present are visited, so any attribute left out keeps the
        // field's initial value (for example 0 for mTextSize or null for mTopText), not the
        // fallback passed to the getter.
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.ColumnChart_ct_bottomText:
                    mBottomText = a.getString(attr);
                    break;
                case R.styleable.ColumnChart_ct_chartColor:
                    mChartColor = a.getColor(attr, Color.WHITE);
                    break;
                case R.styleable.ColumnChart_ct_chartHeight:
                    mChartHeight = a.getDimensionPixelSize(attr, ScreenSize.dpToPx(mDefaultHeight));
                    break;
                case R.styleable.ColumnChart_ct_chartWidth:
                    mChartWidth = a.getDimensionPixelSize(attr, ScreenSize.dpToPx(mDefaultWidth));
                    break;
                case R.styleable.ColumnChart_ct_isFilled:
                    mIsFilled = a.getBoolean(attr, true);
                    break;
                case R.styleable.ColumnChart_ct_textBottomMargin:
                    mTextBottomMargin = a.getDimensionPixelSize(attr, ScreenSize.dpToPx(6));
                    break;
                case R.styleable.ColumnChart_ct_textColor:
                    mTextColor = a.getColor(attr, Color.WHITE);
                    break;
                case R.styleable.ColumnChart_ct_textSize:
                    mTextSize = a.getDimensionPixelSize(attr, ScreenSize.spToPx(12));
                    break;
                case R.styleable.ColumnChart_ct_textTopMargin:
                    mTextTopMargin = a.getDimensionPixelSize(attr, ScreenSize.dpToPx(6));
                    break;
                case R.styleable.ColumnChart_ct_topText:
                    mTopText = a.getString(attr);
                    break;
            }
        }
        a.recycle();

        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText.setTextAlign(Paint.Align.CENTER);
        mPaintText.setTextSize(mTextSize);
        mPaintText.setColor(mTextColor);
        mChartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mChartPaint.setColor(mChartColor);
        if (mIsFilled) {
            mChartPaint.setStyle(Paint.Style.FILL);
        }
        rectF = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bar is centered in mWidth using integer halves. For example, with mWidth 100 and
        // mChartWidth 13 it spans x 44 to 56. mExpand pushes the top up and the bottom down by the
        // same amount.
        rectF.set(mWidth / 2 - mChartWidth / 2,
                chartTop - mExpand,
                mWidth / 2 + mChartWidth / 2,
                chartBottom + mExpand);
        mChartPaint.setColor(mChartColor);
        // rectF.top already includes -mExpand, so subtracting mExpand again lifts the top label by
        // twice the expansion and keeps it clear of the stretched bar.
        canvas.drawText(mTopText, 0, mTopText.length(), mWidth / 2,
                rectF.top - mTextTopMargin - mExpand, mPaintText);

        // A corner radius of half the bar width gives fully rounded ends.
        canvas.drawRoundRect(rectF,
                mChartWidth / 2,
                mChartWidth / 2,
                mChartPaint);

        // mTextSize is added because drawText places the baseline, so the label's glyphs sit below
        // the margin. The extra mExpand moves this label down by twice the expansion, matching the
        // top label.
        canvas.drawText(mBottomText, 0, mBottomText.length(), mWidth / 2,
                rectF.bottom + mTextBottomMargin + mTextSize + mExpand, mPaintText);


    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        mPaddingLeft = getPaddingLeft();
        mPaddingRight = getPaddingRight();
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();

        mWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // The scale height is a fixed 101 dp regardless of the view's measured height.
        mHeight = ScreenSize.dpToPx(101);

        /** 每一摄氏度对应的画布的高度 */
        mCellHeight = (mHeight - mTextSize * 2 - mTextTopMargin - mTextBottomMargin) / Math.max(1, Math.abs((mHighestTemp10Days - mLowestTemp10Days)));
        // The numerator and divisor are ints, so mCellHeight comes from integer division, and the
        // divisor is at least 1 when every day has the same temperature. With 303 px, text 36 and
        // margins 18, a 10 to 30 range gives 195/20 = 9. A bar from 15 to 25 then gets chartBottom
        // 303-36-18-45-10 = 194.
        chartBottom = getHeight() - getPaddingBottom() - mTextSize - mTextBottomMargin - (mLowestTemp - mLowestTemp10Days) * mCellHeight - mDefaultExpand / 2;
        // Continuing that example, chartTop = 194 - 10*9 = 104, so the bar is 90 px tall.
        chartTop = chartBottom - (mHighestTemp - mLowestTemp) * mCellHeight;
        mChartHeight = chartBottom - chartTop;

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions fall back to the dp defaults converted to pixels.
        int def_width = ScreenSize.dpToPx(mDefaultWidth);
        int def_height = ScreenSize.dpToPx(mDefaultHeight);
        setMeasuredDimension(ScreenSize.resolveSize(widthMeasureSpec, def_width),
                ScreenSize.resolveSize(heightMeasureSpec, def_height));
    }

    public void setChartColor(int mChartColor) {
        this.mChartColor = mChartColor;
    }

    public void setFilled(boolean filled) {
        mIsFilled = filled;
    }

    /**
     * These values are read only in onLayout, so a change appears after the next layout pass.
     */
    public void setHighestAndLowestTemp24Hours(int max, int min) {
        mHighestTemp = max;
        mLowestTemp = min;
    }

    /**
     * Every bar that shares one scale needs the same range here for their positions to line up.
     */
    public void setMaxTempDuring10Days(int max, int min) {
        mHighestTemp10Days = max;
        mLowestTemp10Days = min;
    }


    public void setTopAndBottomText(String top, String bottom) {
        mTopText = top;
        mBottomText = bottom;
    }

    /**
     * 开始伸缩的动画
     */
    public void startExpandAnim() {
        // A running animator is stopped first so that two animators never write mExpand at the
        // same time.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator.cancel();
        }
        mValueAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener(animation -> {
            // v is 40. mExpand rises linearly to v/2 = 20 at the halfway point and then falls
            // back. For example, fraction 0.25 gives 10 and fraction 0.75 gives 10.
            float v = mDefaultExpand + 20;
            if (animation.getAnimatedFraction() < 0.5) {
                mExpand = animation.getAnimatedFraction() * v;
            }
            if (animation.getAnimatedFraction() >= 0.5 && animation.getAnimatedFraction() < 1f) {
                mExpand = (1 - animation.getAnimatedFraction()) * (v);
            }
            // postInvalidate schedules onDraw so each new mExpand value is redrawn.
            postInvalidate();
        });
        mValueAnimator.setDuration(250);
        mValueAnimator.start();
    }
}

/*
 * Draws hourly temperatures as a line of circled points that grows from left to right, with each
 * value above its point, a weather icon and short weather text below wherever the weather changes,
 * and the hour along the bottom. setDataWithAnim stores the list, finds the current hour and the
 * minimum and maximum, then runs an animator that raises mProgress from 0 to the list size and
 * invalidates at each step; onDraw draws only the first mProgress points. The mode sets horizontal
 * spacing in onMeasure: a fixed 34dp slice over a 25-slice width for one-hour data, or the view
 * width split into seven slices for four-hour data. Point heights map linearly between the maximum
 * at the top offset and the minimum at the top of the icon row.
 */
package a.dongfang.weather.function.weather.ui.chart;

import app.common.util.display.ScreenSize;

import a.dongfang.weather.R;
import a.dongfang.weather.utils.MeasureTextUtils;
import a.dongfang.weather.utils.WeatherUtils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.List;

/**
 * Hourly temperature line chart
 */

public class HourlyLineChart extends View {
    public static final String TAG = "HourlyLineChart";

    public static final int DEFAULT_CIRCLE_STROKE_WIDTH = ScreenSize.dp(2.0F);
    public static final int DEFAULT_LINE_STROKE_WIDTH = ScreenSize.dp(3.0F);
    public static final int DEFAULT_CIRCLE_RADIUS = ScreenSize.dp(5.0F);
    public static final int DEFAULT_TEXT_SIZE = ScreenSize.sp(12.0F);
    public static final int DEFAULT_LEFT_RIGHT_OFFSET = ScreenSize.dp(12.0F);
    public static final int DEFAULT_TOP_OFFSET = ScreenSize.dp(25.0F);
    public static final int DEFAULT_BOTTOM_OFFSET = ScreenSize.dp(10.0F);
    public static final int TEXT_PADDING = ScreenSize.dp(4.0F);
    public static final Mode DEFAULT_MODE = Mode.HOURLY_FOUR;
    // number of slices between points in the four-hour mode
    public static final int LINE_NUM_HOUR_FOUR = 7;
    public Paint mCirclePaint;
    public Paint mAlphaPaint;
    public Paint mLinePaint;
    public Paint mLineAlphaPaint;
    public Paint mTextPaint;
    public Paint mDashPaint;
    public Paint mBitmapPaint;
    public Path mDashPath;
    public Resources mResource;
    public Rect mSrcRect;
    public Rect mDisRect;
    /**
     * Side of the square each weather icon is scaled into; getLineBarHeight and getLineBottom also
     * reserve this height in the vertical layout.
     */
    public static final int DRAWABLE_HEIGHT = ScreenSize.dp(18.0F);

    public List<Hourly> mHourlyData;
    public int mWidth;
    /**
     * Assigned only when measuring in HOURLY_ONE; HOURLY_FOUR reuses the stored value to fix the
     * height once it is positive.
     */
    public int mHeight;
    public float mMiddleValue;
    public float mMaxValue;
    public float mMinValue;
    /**
     * Horizontal distance between consecutive points; point i sits at the left offset plus i
     * slices.
     */
    public int mSliceWidth;
    public Mode mCurrentMode = DEFAULT_MODE;
    /**
     * Replaced by a fresh set on every accepted setDataWithAnim call.
     */
    public AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Number of points onDraw draws, driven by the animator from 0 up to the list size.
     */
    public int mProgress = 0;
    public boolean isAnim = false;
    /**
     * -1 when no sample is flagged current; points and segments with smaller indices are dimmed.
     */
    public int mCurrentHourIndex = -1;
    public Bitmap mCurrentBitmap;


    /**
     * Falls back to 200 px. AT_MOST gives the smaller of 200 and the offered size, e.g. 150 for an
     * AT_MOST 150 spec and 200 for AT_MOST 600, while UNSPECIFIED and EXACTLY take the spec size
     * as is.
     */
    private int measureWH(int measureSpec) {
        int result = 200;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(result, size);
                break;
            default:
                break;
        }
        return result;
    }

    public HourlyLineChart(Context context) {
        super(context);
        init();
    }

    public HourlyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HourlyLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Scales the vector from the first point to the second down to circle-radius length, truncated
     * to whole pixels, so segments start and end on circle edges instead of centres. With dx 30,
     * dy 40 (length 50) and a 15 px radius it returns (9, 12).
     */
    private int[] getCircleOffest(int x1, int y1, int x2, int y2) {
        int[] returnVal = new int[2];
        double r = Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
        returnVal[0] = (int) ((x2 - x1) * DEFAULT_CIRCLE_RADIUS / r);
        returnVal[1] = (int) ((y2 - y1) * DEFAULT_CIRCLE_RADIUS / r);
        return returnVal;
    }

    /**
     * Builds the shared paints once. onDraw changes their colour, alpha, style and size per point
     * and then restores them, so each point starts from these settings.
     */
    private void init() {
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(DEFAULT_CIRCLE_STROKE_WIDTH);
        mCirclePaint.setColor(Color.WHITE);

        // Drawn over the filled current-hour circle; being 2dp wider and half transparent, it
        // forms a soft ring around that point.
        mAlphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAlphaPaint.setStyle(Paint.Style.STROKE);
        mAlphaPaint.setStrokeWidth(DEFAULT_CIRCLE_STROKE_WIDTH + ScreenSize.dp(2.0F));
        mAlphaPaint.setColor(Color.WHITE);
        mAlphaPaint.setAlpha(127);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(DEFAULT_LINE_STROKE_WIDTH);
        mLinePaint.setColor(Color.WHITE);

        mLineAlphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLineAlphaPaint.setStyle(Paint.Style.STROKE);
        mLineAlphaPaint.setStrokeWidth(DEFAULT_LINE_STROKE_WIDTH + ScreenSize.dp(2.0F));
        mLineAlphaPaint.setColor(Color.WHITE);
        mLineAlphaPaint.setAlpha(127);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setStrokeWidth(ScreenSize.dp((float) 0.7));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTypeface(Typeface.SANS_SERIF);
        mTextPaint.setTextSize(DEFAULT_TEXT_SIZE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDashPath = new Path();
        mDashPaint.setStyle(Paint.Style.STROKE);
        mDashPaint.setStrokeWidth(ScreenSize.dp(1.0F));
        mDashPaint.setColor(Color.WHITE);
        mDashPaint.setAlpha(50);
        // 10 px on and 10 px off dashes, used for the vertical dividers that mark where the
        // weather changes.
        DashPathEffect effects = new DashPathEffect(new float[]{10, 10}, 1);
        mDashPaint.setPathEffect(effects);

        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitmapPaint.setFilterBitmap(true);
        mBitmapPaint.setDither(true);

        mResource = getResources();
        mSrcRect = new Rect();
        mDisRect = new Rect();
    }

    /**
     * Seeds max and min from the first sample, then widens them in one pass. For 18, 25, 21 it
     * sets max 25 and min 18 and returns the midpoint 21.5. An empty list leaves both at 0.
     */
    private float prepareDataHourly(List<Hourly> data) {
        float maxTemp = 0;
        float minTemp = 0;
        float curTemp;
        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                Hourly s = data.get(i);
                maxTemp = s.getDegree();
                minTemp = s.getDegree();
            }
            Hourly s = data.get(i);
            curTemp = s.getDegree();
            if (curTemp > maxTemp) {
                maxTemp = curTemp;
            }
            if (curTemp < minTemp) {
                minTemp = curTemp;
            }
        }
        mMaxValue = maxTemp;
        mMinValue = minTemp;
        return (maxTemp + minTemp) / 2;
    }

    /**
     * Vertical room for the curve: the full height minus the top and bottom offsets, two text
     * rows, three paddings and the icon row.
     */
    private int getLineBarHeight() {
        return getHeight() - DEFAULT_TOP_OFFSET - DEFAULT_BOTTOM_OFFSET - MeasureTextUtils.measureHeight(mTextPaint) * 2 - TEXT_PADDING * 3 - DRAWABLE_HEIGHT;
    }

    /**
     * Maps a temperature linearly so the maximum sits at the top offset and the minimum at the top
     * offset plus the bar height, which equals getLineBottom. With max 30, min 20, bar height 200
     * and offset 75, a value of 25 lands at 200 / 10 * 5 + 75 = 175. When max equals min, every
     * point goes to the top offset and the zero divisor is never reached.
     */
    private float getNextPointY(float temp) {
        if (mMaxValue == mMinValue) {
            return DEFAULT_TOP_OFFSET;
        }
        return getLineBarHeight() / (mMaxValue - mMinValue) * (mMaxValue - temp) + DEFAULT_TOP_OFFSET;
    }

    //line bar that icon & hour on
    private int getLineBottom() {
        // Top of the icon row and lower end of each dashed divider; it equals the top offset plus
        // getLineBarHeight.
        return getHeight() - DEFAULT_BOTTOM_OFFSET - MeasureTextUtils.measureHeight(mTextPaint) * 2 - TEXT_PADDING * 3 - DRAWABLE_HEIGHT;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // There is nothing to draw until setDataWithAnim has supplied a list.
        if (mHourlyData == null) return;
        // mProgress bounds the loop, so points appear one by one while the animator runs.
        for (int i = 0; i < mProgress; i++) {
            int startX = DEFAULT_LEFT_RIGHT_OFFSET + mSliceWidth * i;
            int startY = (int) getNextPointY(mHourlyData.get(i).getDegree());

            int alphaNum = 50;
            if (i < mHourlyData.size() - 1) {
                // next point's position
                int nextX = DEFAULT_LEFT_RIGHT_OFFSET + mSliceWidth * (1 + i);
                int nextY = (int) getNextPointY(mHourlyData.get(i + 1).getDegree());
                // Trimming both ends by the radius keeps the segment out of the two circles.
                int[] startOffsetPosition = getCircleOffest(startX, startY, nextX, nextY);

                // if it have passed, make it more transparent that others
                if (i < mCurrentHourIndex) {
                    // With alphaNum 50, passed segments draw at alpha 30 and passed circles at 40
                    // out of 255. Alpha goes back to 255 right after because the paint is shared
                    // between points.
                    mLinePaint.setAlpha(alphaNum * 60 / 100);
                }
                canvas.drawLine(startX + startOffsetPosition[0], startY + startOffsetPosition[1], nextX - startOffsetPosition[0], nextY - startOffsetPosition[1], mLinePaint);
                mLinePaint.setAlpha(255);
            }
            // A point equal to both max and min, as when all temperatures match, ends with the
            // minimum colour because that check runs second.
            if (mHourlyData.get(i).getDegree() == mMaxValue) {
                mCirclePaint.setColor(Color.parseColor("#ff8f8f"));
            }
            if (mHourlyData.get(i).getDegree() == mMinValue) {
                mCirclePaint.setColor(Color.parseColor("#ffd131"));
            }
            // Alpha is set after the colour because setColor also replaces the alpha.
            if (i < mCurrentHourIndex) {
                mCirclePaint.setAlpha(alphaNum * 80 / 100);
            }

            canvas.drawCircle(startX, startY, DEFAULT_CIRCLE_RADIUS, mCirclePaint);
            // Restores the shared paint before the next point.
            mCirclePaint.setColor(Color.WHITE);
            mCirclePaint.setAlpha(255);

            mTextPaint.setTextSize(DEFAULT_TEXT_SIZE);
            // The temperature label sits half the top offset above the point centre.
            canvas.drawText(mHourlyData.get(i).getDegree() + "°", startX, startY - DEFAULT_TOP_OFFSET / 2, mTextPaint);

            //show weather icon & text logic
            if (i == 0) {
                // The first point opens an icon group: a dashed divider down to the icon row, its
                // icon scaled into a DRAWABLE_HEIGHT square, and its short weather text.
                mDashPath.reset();
                mDashPath.moveTo(startX, startY + DEFAULT_CIRCLE_RADIUS);
                mDashPath.lineTo(startX, getLineBottom());
                canvas.drawPath(mDashPath, mDashPaint);

                // The drawable is looked up on each draw and must be a BitmapDrawable for the cast
                // to succeed; the whole bitmap is the source rectangle.
                mCurrentBitmap = ((BitmapDrawable) mResource.getDrawable(WeatherUtils.getWeatherIconResId(mHourlyData.get(i).getIcon(), true))).getBitmap();
                mSrcRect.set(0, 0, mCurrentBitmap.getWidth(), mCurrentBitmap.getHeight());
                mDisRect.set(startX - DRAWABLE_HEIGHT / 2, getLineBottom() + TEXT_PADDING, startX + DRAWABLE_HEIGHT / 2, getLineBottom() + TEXT_PADDING + DRAWABLE_HEIGHT);
                canvas.drawBitmap(mCurrentBitmap, mSrcRect, mDisRect, mBitmapPaint);

                mTextPaint.setTextSize(ScreenSize.sp(10.0F));
                // The weather text baseline sits one text height, one padding and half a text
                // height above the hour row, measured with the 10sp size just set.
                canvas.drawText(getShowText(i), startX, getHeight() - DEFAULT_BOTTOM_OFFSET - MeasureTextUtils.measureHeight(mTextPaint) - TEXT_PADDING - MeasureTextUtils.measureHeight(mTextPaint) / 2.0f, mTextPaint);
                mTextPaint.setTextSize(DEFAULT_TEXT_SIZE);
            }

            // While drawing point i, the next point's icon group is drawn ahead of it when its
            // weather differs, so a new group begins at each change.
            if (i < mHourlyData.size() - 1) {
                int startIndex = mHourlyData.get(i).getIcon();
                int endIndex = mHourlyData.get(i + 1).getIcon();
                if (!isNextIconSame(startIndex, endIndex)) {
                    int nextX = DEFAULT_LEFT_RIGHT_OFFSET + mSliceWidth * (1 + i);
                    int nextY = (int) getNextPointY(mHourlyData.get(i + 1).getDegree());
                    mDashPath.reset();
                    mDashPath.moveTo(nextX, nextY + DEFAULT_CIRCLE_RADIUS);
                    mDashPath.lineTo(nextX, getLineBottom());
                    canvas.drawPath(mDashPath, mDashPaint);

                    mCurrentBitmap = ((BitmapDrawable) mResource.getDrawable(WeatherUtils.getWeatherIconResId(mHourlyData.get(i + 1).getIcon(), true))).getBitmap();
                    mSrcRect.set(0, 0, mCurrentBitmap.getWidth(), mCurrentBitmap.getHeight());
                    mDisRect.set(nextX - DRAWABLE_HEIGHT / 2, getLineBottom() + TEXT_PADDING, nextX + DRAWABLE_HEIGHT / 2, getLineBottom() + TEXT_PADDING + DRAWABLE_HEIGHT);
                    canvas.drawBitmap(mCurrentBitmap, mSrcRect, mDisRect, mBitmapPaint);

                    mTextPaint.setTextSize(ScreenSize.sp(10.0F));
                    canvas.drawText(getShowText(i + 1), nextX, getHeight() - DEFAULT_BOTTOM_OFFSET - MeasureTextUtils.measureHeight(mTextPaint) - TEXT_PADDING - MeasureTextUtils.measureHeight(mTextPaint) / 2.0f, mTextPaint);
                    mTextPaint.setTextSize(DEFAULT_TEXT_SIZE);
                } else if (i + 1 == mHourlyData.size() - 1) {
                    int nextX = DEFAULT_LEFT_RIGHT_OFFSET + mSliceWidth * (1 + i);
                    int nextY = (int) getNextPointY(mHourlyData.get(i + 1).getDegree());
                    mDashPath.reset();
                    mDashPath.moveTo(nextX, nextY + DEFAULT_CIRCLE_RADIUS);
                    mDashPath.lineTo(nextX, getLineBottom());
                    canvas.drawPath(mDashPath, mDashPaint);

                    mCurrentBitmap = ((BitmapDrawable) mResource.getDrawable(WeatherUtils.getWeatherIconResId(mHourlyData.get(i).getIcon(), true))).getBitmap();
                    mSrcRect.set(0, 0, mCurrentBitmap.getWidth(), mCurrentBitmap.getHeight());
                    mDisRect.set(nextX - DRAWABLE_HEIGHT / 2, getLineBottom() + TEXT_PADDING, nextX + DRAWABLE_HEIGHT / 2, getLineBottom() + TEXT_PADDING + DRAWABLE_HEIGHT);
                    canvas.drawBitmap(mCurrentBitmap, mSrcRect, mDisRect, mBitmapPaint);

                    mTextPaint.setTextSize(ScreenSize.sp(10.0F));
                    canvas.drawText(getShowText(i), nextX, getHeight() - DEFAULT_BOTTOM_OFFSET - MeasureTextUtils.measureHeight(mTextPaint) - TEXT_PADDING - MeasureTextUtils.measureHeight(mTextPaint) / 2.0f, mTextPaint);
                    mTextPaint.setTextSize(DEFAULT_TEXT_SIZE);
                }
            }

            //时间标签
            mTextPaint.setTextSize(DEFAULT_TEXT_SIZE);
            // Hour labels use the bottom offset as their baseline, below the weather text.
            int hour = mHourlyData.get(i).getHour();
            // hour 0 is labelled as tomorrow
            if (hour == 0) {
                // The tomorrow label gets its own tint, and the paint returns to white afterwards.
                mTextPaint.setColor(Color.argb(255, 255, 210, 49));
                canvas.drawText(getResources().getString(R.string.tomorrow), startX, getHeight() - DEFAULT_BOTTOM_OFFSET, mTextPaint);
                mTextPaint.setColor(Color.WHITE);
            } else {
                canvas.drawText(hour + "", startX, getHeight() - DEFAULT_BOTTOM_OFFSET, mTextPaint);
            }
            mTextPaint.setTextSize(DEFAULT_TEXT_SIZE);

            // The current hour gets a filled circle plus a wider half-transparent ring; the style
            // goes back to STROKE for later points.
            if (i == mCurrentHourIndex) {
                mCirclePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(startX, startY, DEFAULT_CIRCLE_RADIUS, mCirclePaint);
                canvas.drawCircle(startX, startY, DEFAULT_CIRCLE_RADIUS, mAlphaPaint);
                mCirclePaint.setStyle(Paint.Style.STROKE);
            }
        }
    }

    /**
     * Two codes count as the same weather when they are equal or form one of the listed pairs in
     * either order, such as 2 with 10. Neighbours that match share one icon group.
     */
    private boolean isNextIconSame(int startIndex, int endIndex) {
        if (startIndex == endIndex) {
            return true;
        }

        if ((startIndex == 2 && endIndex == 10) || (startIndex == 10 && endIndex == 2) ||
                (startIndex == 3 && endIndex == 11) || (startIndex == 11 && endIndex == 3)) {
            return true;
        }

        return false;
    }

    /**
     * Four-character texts keep only their last two characters, e.g. "ABCD" becomes "CD"; other
     * lengths pass through unchanged.
     */
    private String getShowText(int position) {
        String originText = WeatherUtils.getSimpleWeatherText(mHourlyData.get(position).getIcon(), true);
        if (originText.length() == 4) {
            originText = originText.substring(originText.length() - 2);
        }

        return originText;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so the spec-based sizes below can override its result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mWidth = measureWH(widthMeasureSpec);
        switch (mCurrentMode) {
            case HOURLY_ONE:
                mHeight = measureWH(heightMeasureSpec);
                mSliceWidth = ScreenSize.dp(34.0F);
                // HOURLY_ONE sets the width to 25 slices plus both side offsets, whatever width
                // was offered.
                setMeasuredDimension(MeasureSpec.makeMeasureSpec(DEFAULT_LEFT_RIGHT_OFFSET * 2 + mSliceWidth * 25, MeasureSpec.EXACTLY), heightMeasureSpec);
                break;
            case HOURLY_FOUR:
                // Seven slices fill the width between the offsets. For a 1080 px width with 36 px
                // offsets this gives (1080 - 72) / 7 = 144 px, and the integer remainder is
                // dropped.
                mSliceWidth = (mWidth - DEFAULT_LEFT_RIGHT_OFFSET * 2) / LINE_NUM_HOUR_FOUR;
                // mHeight is set only by HOURLY_ONE measuring; once it is positive, four-hour mode
                // keeps that height.
                if (mHeight > 0) {
                    setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
                }
                break;
        }
    }

    public enum Mode {
        HOURLY_ONE, HOURLY_FOUR
    }

    /**
     * A call made while an animation runs in the same mode is dropped; a mode change or an idle
     * view restarts the drawing. The previous set is cancelled and replaced, the current-hour
     * index and min/max are recomputed, and a new animator counts from 0 to the list size (0 for
     * null) over 500 ms in four-hour mode or 1000 ms otherwise.
     */
    public void setDataWithAnim(List<Hourly> data, Mode mode) {
        if (isAnim && mode == mCurrentMode) {
            return;
        }
        animatorSet.cancel();
        animatorSet = new AnimatorSet();
        mHourlyData = data;
        // Reset so that a list with no current sample dims nothing; the first flagged sample wins.
        mCurrentHourIndex = -1;
        if (mHourlyData != null) {
            for (int i = 0; i < mHourlyData.size(); i++) {
                if (mHourlyData.get(i).isCurrent()) {
                    mCurrentHourIndex = i;
                    break;
                }
            }
        }

        mCurrentMode = mode;
        // This must run before the animator starts, since onDraw reads mMaxValue and mMinValue for
        // every point.
        mMiddleValue = data == null ? 0 : prepareDataHourly(data);
        ValueAnimator animator = ValueAnimator.ofInt(0, data == null ? 0 : data.size());

        // Each animated integer becomes the number of drawn points and is followed by a redraw.
        animator.addUpdateListener(animation -> {
            int val = (Integer) animation.getAnimatedValue();
            mProgress = val;
            invalidate();
        });

        long duration = mCurrentMode == Mode.HOURLY_FOUR ? 500 : 1000;
        animatorSet.setDuration(duration).playTogether(animator);
        // Old listeners are removed before one is added, so they never stack.
        animatorSet.removeAllListeners();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.d("hour", "onAnimationStart() called with: animation = [" + animation + "]");
                // requestLayout makes onMeasure apply the new mode's slice width and size before
                // points appear.
                requestLayout();
                isAnim = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // isAnim clears at the end, which lets same-mode updates through again.
                invalidate();
                isAnim = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }
}

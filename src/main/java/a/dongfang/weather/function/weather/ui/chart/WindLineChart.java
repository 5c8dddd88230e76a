/*
 * Draws a wind value line chart that grows sideways with its data. setDataWithAnim hands a copied
 * list to the main thread, which re-measures the view at 60 dp per item and starts an animator;
 * the animator raises mProgress and onDraw draws only the first mProgress points. Values are
 * scaled between the list's own min and max inside a band that leaves two text lines above and
 * three and a half below for labels.
 */
package a.dongfang.weather.function.weather.ui.chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Daily wind speed line chart: one column per day with the speed above the point and the
 * direction, weekday and date below; today's labels are highlighted. Wide enough to scroll in a
 * HorizontalScrollView. Model: HourlyLineChart.
 */
public class WindLineChart extends View {
    public static final int SLICE_WIDTH_DP = 60;
    public static final int TEXT_SIZE_SP = 12;
    public static final int TODAY_COLOR = Color.parseColor("#ffd131");
    public List<Wind> mData = new ArrayList<>();
    /**
     * Number of points onDraw draws, from 0 up to mData.size().
     */
    public int mProgress;
    public ValueAnimator mAnimator;
    public Paint mLinePaint;
    public Paint mPointPaint;
    public Paint mTextPaint;
    public float mDensity;

    public WindLineChart(Context context) {
        this(context, null);
    }

    public WindLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * mDensity);
        mLinePaint.setColor(Color.WHITE);
        mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPointPaint.setColor(Color.WHITE);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TEXT_SIZE_SP * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * May be called off the main thread: the list is copied and shown on the main thread.
     */
    public void setDataWithAnim(List<Wind> data) {
        final List<Wind> copy = new ArrayList<>(data);
        // The swap, layout request and animation all run on the main thread, so onMeasure and
        // onDraw never see the list change mid-pass.
        post(() -> {
            mData = copy;
            // Width depends on the item count, so a new list needs a new measure, not just a
            // redraw.
            requestLayout();
            startAnim();
        });
    }

    /**
     * Reveals the points left to right.
     */
    public void startAnim() {
        // Cancels a running animator so two cannot both write mProgress; the full progress it sets
        // is replaced by 0 on the next line.
        stopAnim();
        mProgress = 0;
        // With 7 days the value steps 0 to 7 over 1000 ms, about one new point every 143 ms.
        mAnimator = ValueAnimator.ofInt(0, mData.size());
        mAnimator.setDuration(1000);
        mAnimator.addUpdateListener(animation -> {
            mProgress = (Integer) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    /**
     * Stops the reveal and shows every point.
     */
    public void stopAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mProgress = mData.size();
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. 7 items at density 2 want 60 × 2 × 7 = 840 px; resolveSize keeps that unless the
        // parent's spec forbids it.
        int width = (int) (SLICE_WIDTH_DP * mDensity * mData.size());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty()) {
            return;
        }
        float max = mData.get(0).getValue();
        float min = max;
        for (Wind wind : mData) {
            max = Math.max(max, wind.getValue());
            min = Math.min(min, wind.getValue());
        }
        float slice = SLICE_WIDTH_DP * mDensity;
        float lineHeight = mTextPaint.getFontSpacing();
        float top = lineHeight * 2;
        // Bottom of the plot band; the direction, weekday and date lines are drawn below it, one
        // line apart.
        float bottom = getHeight() - lineHeight * 3.5f;
        float lastX = 0;
        float lastY = 0;
        // The size check keeps the index in range if mProgress is larger than the list.
        for (int i = 0; i < mProgress && i < mData.size(); i++) {
            Wind wind = mData.get(i);
            float x = slice * (i + 0.5f);
            // All-equal values sit on the middle line and also avoid dividing by zero; otherwise
            // with min 2, max 6 a value of 4 lands halfway between top and bottom.
            float y = max == min ? (top + bottom) / 2 : bottom - (wind.getValue() - min) / (max - min) * (bottom - top);
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, mLinePaint);
            }
            canvas.drawCircle(x, y, 4 * mDensity, mPointPaint);
            mTextPaint.setColor(Color.WHITE);
            // Rounds to one decimal: 3.46 × 10 = 34.6, rounded to 35, shown as 3.5.
            canvas.drawText(String.valueOf(Math.round(wind.getValue() * 10) / 10f), x, y - lineHeight / 2, mTextPaint);
            // The value label was reset to white above because this paint carries the today colour
            // over from the previous column.
            mTextPaint.setColor(wind.isToday() ? TODAY_COLOR : Color.WHITE);
            canvas.drawText(wind.getDirection(), x, bottom + lineHeight * 1.5f, mTextPaint);
            canvas.drawText(wind.getWeek(), x, bottom + lineHeight * 2.5f, mTextPaint);
            canvas.drawText(wind.getDate(), x, bottom + lineHeight * 3.5f, mTextPaint);
            lastX = x;
            lastY = y;
        }
    }
}

/*
 * Draws a figure of three white bars, each rotated about the centre of the padded content.
 * onLayout derives the sizes from the padded bounds. onDraw draws each bar in its own saved,
 * rotated canvas, using the angles and stretch percent held in a Circle. setArrowLeftOrRight swaps
 * the two outer angles, which mirrors the figure left to right, and redraws.
 */
package a.dongfang.weather.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArrowIcon extends View
{
    public Paint mPaint;
    public float mFullWidth;
    public float mFullHeight;
    public float mHalfLength;
    public float mRadius;
    public RectF mRectF;
    /**
     * Half of the bar thickness; init scales it from dp to pixels, so at density 3 it becomes 3.15
     * px and every bar is 6.3 px thick.
     */
    public float mRectangleW = 1.05f;
    public float mPaddingLeft;
    public float mPaddingTop;
    public boolean mIsRight = false;
    public Circle mCircle;
    public ArrowIcon(Context context)
    {
        super(context);
        init(context);
    }

    public ArrowIcon(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    public ArrowIcon(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        mCircle = new Circle();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.WHITE);
        mRectF = new RectF();
        mRectangleW = mRectangleW * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        mPaddingTop = getPaddingTop();
        mPaddingLeft = getPaddingLeft();
        // Sizes come from the content box. With a 48 px square content area, mRadius is 48 × √2 /
        // 4 ≈ 16.97 and mHalfLength is 24. Only the smaller side is used, so non-square content
        // puts the figure in its top-left square.
        mFullWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        mFullHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mRadius = Math.min(mFullWidth, mFullHeight) * (float) Math.sqrt(2) / 4f;
        mHalfLength = Math.min(mFullWidth, mFullHeight) / 2f;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        float cx;
        float cy;
        float halfWidth;
        float left;
        float top;
        float bottom;
        float right;
        // 三条横杠都绕控件中心旋转
        cx = mHalfLength + mPaddingLeft;
        // The top bar is centred mRadius above the rotation centre and the bottom bar mRadius
        // below it.
        cy = mHalfLength - mRadius + mPaddingTop;
        canvas.save();
        canvas.rotate(mCircle.getTop(), mHalfLength + mPaddingLeft, mHalfLength + mPaddingTop);
        // Half width runs from √2·r when percent is 0 to w + r when percent is 1. With r ≈ 16.97
        // and w = 3.15 that is 24 down to about 20.12, so the default percent of 1 gives the
        // shorter bar.
        halfWidth = mRectangleW + mRadius + ((float) Math.sqrt(2) * mRadius - mRadius - mRectangleW) * (1f - mCircle.getPercent());
        left = cx - halfWidth;
        top = cy - mRectangleW;
        right = cx + halfWidth;
        bottom = cy + mRectangleW;
        mRectF.set(left, top, right, bottom);
        canvas.drawRect(mRectF, mPaint);
        canvas.restore();

        cx = mHalfLength + mPaddingLeft;
        cy = mHalfLength + mPaddingTop;
        canvas.save();
        canvas.rotate(mCircle.getMiddle(), cx, cy);
        // √2·r equals mHalfLength, so the middle bar spans the full square, 48 px in the example.
        left = cx - (float) Math.sqrt(2) * mRadius;
        top = cy - mRectangleW;
        right = cx + (float) Math.sqrt(2) * mRadius;
        bottom = cy + mRectangleW;
        mRectF.set(left, top, right, bottom);
        canvas.drawRect(mRectF, mPaint);
        canvas.restore();

        cx = mHalfLength + mPaddingLeft;
        cy = mHalfLength + mRadius + mPaddingTop;
        canvas.save();
        canvas.rotate(mCircle.getBottom(), mHalfLength + mPaddingLeft, mHalfLength + mPaddingTop);
        halfWidth = mRectangleW + mRadius + ((float) Math.sqrt(2) * mRadius - mRadius - mRectangleW) * (1f - mCircle.getPercent());
        left = cx - halfWidth;
        top = cy - mRectangleW;
        right = cx + halfWidth;
        bottom = cy + mRectangleW;
        mRectF.set(left, top, right, bottom);
        canvas.drawRect(mRectF, mPaint);
        canvas.restore();
    }

    /**
     * Holds each bar's rotation in degrees and the outer bars' stretch; the defaults of 225, 180
     * and 135 with percent 1 match setArrowLeftOrRight(false).
     */
    private class Circle
    {

        public float mTop = 225f;
        public float mMiddle = 180f;
        public float mBottom = 135f;
        public float mPercent = 1f;

        public float getBottom()
        {
            return mBottom;
        }

        public float getMiddle()
        {
            return mMiddle;
        }

        public float getPercent()
        {
            return mPercent;
        }

        public float getTop()
        {
            return mTop;
        }

        public void setBottom(float bottom)
        {
            mBottom = bottom;
        }

        public void setMiddle(float middle)
        {
            this.mMiddle = middle;
        }

        public void setPercent(float percent)
        {
            mPercent = percent;
        }

        public void setTop(float top)
        {
            mTop = top;
        }
    }

    /**
     * A bar centred on the vertical axis and rotated by θ mirrors to one rotated by −θ. Swapping
     * 225 and 135 (−225 mod 360) therefore flips the figure horizontally, while the middle bar at
     * 180 looks the same either way.
     */
    public void setArrowLeftOrRight(boolean isRight)
    {
        mIsRight = isRight;
        if (mIsRight)
        {
            mCircle.setTop(135f);
            mCircle.setBottom(225f);
        }
        else
        {
            mCircle.setTop(225f);
            mCircle.setBottom(135f);
        }
        invalidate();
    }

}

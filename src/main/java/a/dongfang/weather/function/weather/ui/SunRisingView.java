/*
 * Draws a half-ring track with a sun marker whose position shows how far a time value lies between
 * sunrise and sunset. onMeasure sizes the view and sets the arc oval, its centre and its radius.
 * onDraw maps the value to an angle from 0 to 180 and draws a faint full track, a white progress
 * arc up to that angle, and the sun at the arc's end. setValueWithAnim stores the three times and
 * animates the angle up from 0. While the animation runs, isAnimFinish is false and onDraw uses
 * mAngleWhenAnim instead of recomputing the angle.
 */
package a.dongfang.weather.function.weather.ui;

import common.base.util.log.Logger;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Describe：日出
 */

public class SunRisingView extends View {

    public final static String TAG = "SunRisingView";
    /**
     * Used as raw pixels for both arc strokes, while sunWidth converts the same number from dp.
     */
    public final static int DEFAULT_STROKE_WIDTH = 10;

    /**
     * Canvas arc angles run clockwise from 3 o'clock, so 180 is the left end and a 180 degree
     * sweep passes over the top to the right end.
     */
    public int mStartAngle = 180;
    public int mSweepAngle = 180;
    /**
     * Time being shown, in the same epoch unit as mSunRiseEpoch and mSunSetEpoch.
     */
    public long mCurrentValue;
    /**
     * view的大小尺寸
     */
    public int mHeight;
    public int mWidth;

    /**
     * Largest of the four paddings, applied to every side in onMeasure.
     */
    public int mPadding;
    public RectF mRectF;
    public Paint mWhitePaint;
    public Paint mGrayPaint;

    public Paint mSunPaint;

    /**
     * Distance from mCenterX/mCenterY at which the sun is placed; equals half the oval's width.
     */
    public int mRadius;
    public float mCenterX, mCenterY;

    /**
     * Sweep drawn during the animation, from 0 up to the target angle.
     */
    public float mAngleWhenAnim;

    /**
     * False only between the animator's start and its end or cancel callback.
     */
    public boolean isAnimFinish = true;

    /**日出和日落的时间，单位为epoch time*/
    public long mSunRiseEpoch, mSunSetEpoch;
    /**太阳的宽度*/
    public int sunWidth;


    public SunRisingView(Context context) {
        super(context);
        init();
    }

    public SunRisingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SunRisingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        sunWidth = dp2px(DEFAULT_STROKE_WIDTH);

        mWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWhitePaint.setStyle(Paint.Style.STROKE);
        mWhitePaint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
        mWhitePaint.setColor(Color.WHITE);

        mSunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSunPaint.setStyle(Paint.Style.FILL);
        mSunPaint.setColor(Color.WHITE);

        mGrayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGrayPaint.setStyle(Paint.Style.STROKE);
        mGrayPaint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
        mGrayPaint.setColor(Color.WHITE);
        // White at low alpha, so the whole track shows faintly beneath the white progress arc.
        mGrayPaint.setAlpha(50);

        mRectF = new RectF();
    }

    /**
     * Uses the system display metrics rather than this view's context and truncates the result, so
     * 10 dp at density 2.75 gives 27 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画背景圆弧
        canvas.drawArc(mRectF, mStartAngle, mSweepAngle, false, mGrayPaint);

        // Once the animation is over, the angle is recomputed from the stored times, which gives
        // the animator's final value.
        if (isAnimFinish) {
            // 画太阳
            drawSun(canvas, getCoordinatePoint(mRadius,
                    mStartAngle + calculateAngleWithValue(mCurrentValue, mSunRiseEpoch, mSunSetEpoch)),
                    sunWidth / 2f,
                    mSunPaint);
            // 画白色的进度圆弧
            canvas.drawArc(mRectF, mStartAngle, calculateAngleWithValue(mCurrentValue, mSunRiseEpoch, mSunSetEpoch), false, mWhitePaint);
        } else {
            // 画太阳
            drawSun(canvas, getCoordinatePoint(mRadius, mStartAngle + mAngleWhenAnim), sunWidth / 2f, mSunPaint);
            // 画当前角度圆弧
            canvas.drawArc(mRectF, mStartAngle, mAngleWhenAnim, false, mWhitePaint);
        }
    }

    /**
     * 根据当前的进度，计算出相对应的角度（整数除法）
     */
    private float calculateAngleWithValue(long currentValue, long start, long end) {
        float result = 0;
        // Any value outside [start, end], or end not after start, gives 0, which puts the sun at
        // the left end.
        if (end > start && start <= currentValue && currentValue <= end) {
            // Long integer division drops fractions, for example start 0, end 1000, value 250
            // gives 250*180/1000 = 45 degrees.
            result = (currentValue - start) * 180L / (end - start);
        }
        return result;
    }

    /**
     * 获取坐标点
     *
     * @param radius 半径
     * @param angle  角度
     * @return 坐标点
     */
    private float[] getCoordinatePoint(float radius, float angle) {
        float[] point = new float[2];

        // Every branch works out to (cx + cos(a)*r, cy + sin(a)*r) in screen coordinates, where y
        // grows downward. For example 270 gives (cx, cy - r), the top of the arc, and 225 gives
        // about (cx - 0.707r, cy - 0.707r).
        double arcAngle = Math.toRadians(angle); //将角度转换为弧度
        if (angle < 90) {
            point[0] = (float) (mCenterX + Math.cos(arcAngle) * radius);
            point[1] = (float) (mCenterY + Math.sin(arcAngle) * radius);
        } else if (angle == 90) {
            point[0] = mCenterX;
            point[1] = mCenterY + radius;
        } else if (angle > 90 && angle < 180) {
            arcAngle = Math.PI * (180 - angle) / 180.0;
            point[0] = (float) (mCenterX - Math.cos(arcAngle) * radius);
            point[1] = (float) (mCenterY + Math.sin(arcAngle) * radius);
        } else if (angle == 180) {
            point[0] = mCenterX - radius;
            point[1] = mCenterY;
        } else if (angle > 180 && angle < 270) {
            arcAngle = Math.PI * (angle - 180) / 180.0;
            point[0] = (float) (mCenterX - Math.cos(arcAngle) * radius);
            point[1] = (float) (mCenterY - Math.sin(arcAngle) * radius);
        } else if (angle == 270) {
            point[0] = mCenterX;
            point[1] = mCenterY - radius;
        } else {
            arcAngle = Math.PI * (360 - angle) / 180.0;
            point[0] = (float) (mCenterX + Math.cos(arcAngle) * radius);
            point[1] = (float) (mCenterY - Math.sin(arcAngle) * radius);
        }

        return point;
    }

    /**
     * 画日
     */
    public void drawSun(Canvas canvas, float[] pLocation, float pRadius, Paint pPaint) {
        // The caller's paint is changed to a 3 px stroke below, so its style has to be set back to
        // FILL before each disc.
        Paint paint = pPaint;

        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(pLocation[0], pLocation[1], pRadius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        // The eight 45 degree rotations add up to a full turn; restore drops them so later drawing
        // is not rotated.
        canvas.save();

        for (int i = 0; i < 8; i++) {
            // Each ray runs from 2 px to 10 px beyond sunWidth/2 on the side of the centre with
            // larger y, and is then turned with the canvas.
            canvas.drawLine(pLocation[0], pLocation[1] + sunWidth / 2f + 2, pLocation[0], pLocation[1] + sunWidth / 2f + 10, paint);
            canvas.rotate(45, pLocation[0], pLocation[1]);
        }
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uniform padding keeps the arc's inset the same on every side.
        mPadding = Math.max(Math.max(getPaddingLeft(), getPaddingTop()),
                Math.max(getPaddingRight(), getPaddingBottom()));
        setPadding(mPadding, mPadding, mPadding, mPadding);
        mWidth = measureWH(widthMeasureSpec);
        mHeight = measureWH(heightMeasureSpec);

        setMeasuredDimension(mWidth, mHeight);

        // For example, a 200 px width with 20 px padding gives radius 80.
        mRadius = mWidth / 2 - mPadding;

        // The oval reaches down to twice the height, so its vertical centre sits at the view's
        // height and its vertical radius is height minus padding.
        mRectF.set(mPadding, mPadding, mWidth - mPadding, mHeight * 2 - mPadding);
        // Both coordinates come from the width.
        mCenterX = mCenterY = getMeasuredWidth() / 2f;
    }

    private int measureWH(int measureSpec) {
        int result;
        int size = MeasureSpec.getSize(measureSpec);
        int mode = MeasureSpec.getMode(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.UNSPECIFIED: {
                // 200 is in pixels and is used when the parent gives no size.
                result = mode == MeasureSpec.UNSPECIFIED ? 200 : size;
                break;
            }
            case MeasureSpec.AT_MOST: {
                result = Math.min(200, size);
                break;
            }
            default: {
                result = 200;
                break;
            }
        }
        return result;
    }

    /**
     * 进度条的增加动画
     */
    public void setValueWithAnim(long currentValue, long start, long end) {
        // Calls made while an animation runs are dropped, so the values they carry are lost.
        if (!isAnimFinish) {
            return;
        }
        mCurrentValue = currentValue;
        mSunRiseEpoch = start;
        mSunSetEpoch = end;
        float toAngle = calculateAngleWithValue(currentValue, mSunRiseEpoch, mSunSetEpoch);

        Logger.debug(TAG, "计算目标角度为：=" + toAngle);

        // The animator always starts at 0, so each call sweeps up from the left end.
        ValueAnimator animateAngle = ValueAnimator.ofFloat(0, toAngle);
        animateAngle.addUpdateListener(animation -> {
            mAngleWhenAnim = (float) animation.getAnimatedValue();
            // postInvalidate lets onDraw pick up the new angle.
            postInvalidate();
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1500).playTogether(animateAngle);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimFinish = true;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Runs when start() is called, which switches onDraw to mAngleWhenAnim and blocks
                // new calls.
                isAnimFinish = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isAnimFinish = true;
            }
        });
        animatorSet.start();
    }

}

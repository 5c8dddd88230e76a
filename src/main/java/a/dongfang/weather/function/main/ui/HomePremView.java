/*
 * Image view that, until setIsClicked is called, draws three short white rays above its centre and
 * animates them in a repeating grow-then-shrink cycle. onLayout computes the ray geometry.
 * startLightOnAnimation grows each ray upward, and its end starts startLightOffAnimation, which
 * shrinks the ray from the base; that end posts mRunnable to grow it again after 200 ms. Both
 * phases share mHeightAnimator, and each cancels the previous animator before replacing it. The
 * clicked state persists in the "prem_service_anmation" preference; once it is set, the rays are
 * no longer drawn and a fixed premium icon is shown.
 */
package a.dongfang.weather.function.main.ui;

import app.common.util.display.ScreenSize;

import a.dongfang.weather.R;
import a.dongfang.weather.pref.WeatherPreference;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HomePremView extends ImageView {
    public static final long DURATION = 1000;

    public Paint mPaint;
    public float mStartX;
    public float mStartY;
    public float mStartLineHeight;
    public float mStopY;
    public float mStopX;
    public float mStopLineHeight;

    public boolean mIsAnimationStarted;
    public boolean mIsPaused;
    public boolean mIsLayouted;
    public boolean mIsClicked;

    public ValueAnimator mHeightAnimator;


    public HomePremView(Context context) {
        this(context, null);
    }

    public HomePremView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(ScreenSize.dp(1.5f));
        // A saved true flag means the rays are never drawn, so the final icon is set up front.
        mIsClicked = WeatherPreference.getPreference().getBoolean("prem_service_anmation", false);
        if (mIsClicked) {
            setImageDrawable(getResources().getDrawable(R.mipmap.sidebar_icon_sidebar_premium));
        }
    }

    private void startLightOffAnimation() {
        // Off phase: the tip stays at mStopY while the base moves from mStartY up to it, so the
        // ray shrinks to zero length at its tip.
        mStopLineHeight = mStopY;
        if (null != mHeightAnimator) {
            mHeightAnimator.cancel();
        }
        mHeightAnimator = ValueAnimator.ofFloat(mStartY, mStopY);
        mHeightAnimator.setDuration(DURATION);
        mHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mStartLineHeight = (float) (animation.getAnimatedValue());
                // While paused the values still advance, but no redraw is requested.
                if (!mIsPaused) {
                    invalidate();
                }
            }
        });
        mHeightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                postDelayed(mRunnable, 200);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mHeightAnimator.start();
    }

    private void startLightOnAnimation() {

        // On phase: the base stays at mStartY while the tip moves from mStartY to mStopY, so the
        // ray grows upward from zero length.
        mStartLineHeight = mStartY;
        if (null != mHeightAnimator) {
            mHeightAnimator.cancel();
        }
        mHeightAnimator = ValueAnimator.ofFloat(mStartY, mStopY);
        mHeightAnimator.setDuration(DURATION);
        mHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mStopLineHeight = (float) (animation.getAnimatedValue());
                if (!mIsPaused) {
                    invalidate();
                }
            }
        });
        mHeightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startLightOffAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mHeightAnimator.start();
    }

    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            startLightOnAnimation();
        }
    };

    public void destroy() {
        removeCallbacks(mRunnable);
        if (null != mHeightAnimator) {
            mHeightAnimator.cancel();
            mHeightAnimator.removeAllUpdateListeners();
            mHeightAnimator.removeAllListeners();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mIsClicked) {
            // The vertical ray is drawn once as is, then twice more rotated by -30 and 30 degrees
            // about (mStartX, half the height), fanning three rays out above the centre.
            canvas.drawLine(mStartX, mStartLineHeight, mStopX, mStopLineHeight, mPaint);

            int count = canvas.save();
            canvas.rotate(-30, mStartX, getHeight() / 2f);
            canvas.drawLine(mStartX, mStartLineHeight, mStopX, mStopLineHeight, mPaint);
            canvas.restoreToCount(count);

            int count1 = canvas.save();
            canvas.rotate(30, mStartX, getHeight() / 2f);
            canvas.drawLine(mStartX, mStartLineHeight, mStopX, mStopLineHeight, mPaint);
            canvas.restoreToCount(count1);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mStartX = getWidth() / 2f;
        // Example: on a view 100 px tall, if ScreenSize.dp gives 32 for 16 and 16 for 8, mStartY
        // is 18 and mStopY is 2, so the full ray spans 16 px upward from y=18.
        mStartY = getHeight() / 2f - ScreenSize.dp(16f);
        mStopX = mStartX;
        mStopY = mStartY - ScreenSize.dp(8f);

        // Both ends begin at their full positions, so a complete ray shows before any animation
        // runs.
        mStartLineHeight = mStartY;
        mStopLineHeight = mStopY;

        mIsLayouted = true;
    }

    /**
     * The animator is ended, torn down and nulled, so onResume later builds a fresh one.
     */
    public void onPause() {
        if (null != mHeightAnimator) {
            mHeightAnimator.end();
            mHeightAnimator.cancel();

            destroy();
            mHeightAnimator = null;
            clearAnimation();
        }

    }

    public void onResume() {
        // Each resume restarts from a fresh on phase, and only while the clicked flag is false.
        if (!mIsClicked) {
            startLightOnAnimation();
        }
    }

    public void setIsClicked() {
        // The flag is persisted first so that later instances read it in init and skip the
        // animation.
        WeatherPreference.getPreference().putBoolean("prem_service_anmation", true).apply();
        mIsClicked = true;
        if (null != mHeightAnimator) {
            mHeightAnimator.cancel();
            destroy();
        }
        setImageDrawable(getResources().getDrawable(R.mipmap.sidebar_icon_sidebar_premium));
    }

    public void setIsPaused(boolean isPaused) {
        mIsPaused = isPaused;
    }
}

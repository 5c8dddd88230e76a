/*
 * Scales its measured height by mOpenFraction, from 0 (collapsed) to 1 (full content height). Each
 * change of the fraction requests a layout so the parent sees the new height. open and close apply
 * the fraction at once; startOpen and startClose animate it over DURATION ms from its current
 * value. Both paths cancel the previous animator first, so only one drives the fraction.
 */
package a.dongfang.weather.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Block that opens and closes vertically: its height is its content's height times how far it is
 * open, set at once (open, close) or animated (startOpen, startClose).
 */
public class VerticalStretchLayout extends FrameLayout {

    public static final long DURATION = 200L;

    /**
     * Starts at 1, so the block is fully open until told otherwise.
     */
    public float mOpenFraction = 1f;
    public ValueAnimator mAnimator;

    public VerticalStretchLayout(Context context) {
        super(context);
    }

    public VerticalStretchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open() {
        setOpenFraction(1f);
    }

    public void close() {
        setOpenFraction(0f);
    }

    public void startOpen() {
        animateTo(1f);
    }

    public void startClose() {
        animateTo(0f);
    }

    private void animateTo(float fraction) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starting from the current fraction lets a reversal midway carry on smoothly; e.g.
        // closing at 0.6 runs 0.6 to 0, not 1 to 0.
        mAnimator = ValueAnimator.ofFloat(mOpenFraction, fraction);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(animation -> applyFraction((Float) animation.getAnimatedValue()));
        mAnimator.start();
    }

    private void setOpenFraction(float fraction) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        applyFraction(fraction);
    }

    private void applyFraction(float fraction) {
        mOpenFraction = fraction;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured at full height, and only this layout's height is scaled and
        // truncated; e.g. 250 px at 0.5 gives 125.
        setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredHeight() * mOpenFraction));
    }
}

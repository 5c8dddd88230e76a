package com.go.gl.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

/**
 * Base of the GL view animations: like android.view.animation.Animation, but the result is a
 * {@link Transformation3D}. Subclasses implement {@link #applyTransformation}.
 */
public abstract class Animation {

    /**
     * Told when an animation starts, ends and repeats.
     */
    public interface AnimationListener {
        void onAnimationStart(Animation animation);

        void onAnimationEnd(Animation animation);

        void onAnimationRepeat(Animation animation);
    }

    /**
     * Value types for {@link #resolveSize}: an absolute size, or a fraction of the animated
     * object's or of its parent's size.
     */
    public static final int ABSOLUTE = 0;
    public static final int RELATIVE_TO_SELF = 1;
    public static final int RELATIVE_TO_PARENT = 2;

    public long mStartTime = -1;
    public long mDuration;
    public Interpolator mInterpolator = InterpolatorFactory.getInterpolator(0);
    public AnimationListener mListener;
    public boolean mInitialized;
    public boolean mStarted;
    public boolean mEnded;

    public Animation() {
    }

    /**
     * Reads android:duration from the attributes.
     */
    public Animation(Context context, AttributeSet attrs) {
        if (attrs != null) {
            mDuration = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "duration", 0);
        }
    }

    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        mInitialized = true;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    /**
     * @param startTime the start in {@link android.view.animation.AnimationUtils} time, or -1 to
     *            start at the first {@link #getTransformation} call
     */
    public void setStartTime(long startTime) {
        mStartTime = startTime;
        mStarted = mEnded = false;
    }

    public void reset() {
        mInitialized = false;
        mStarted = mEnded = false;
        mStartTime = -1;
    }

    public void setAnimationListener(AnimationListener listener) {
        mListener = listener;
    }

    /**
     * Converts a value of the given type into pixels.
     */
    protected float resolveSize(int type, float value, int size, int parentSize) {
        switch (type) {
            case RELATIVE_TO_SELF:
                return size * value;
            case RELATIVE_TO_PARENT:
                return parentSize * value;
            default:
                return value;
        }
    }

    protected void applyTransformation(float interpolatedTime, Transformation3D t) {
    }

    /**
     * Writes the transformation for the given time into out.
     *
     * @return true while the animation is still running
     */
    public boolean getTransformation(long currentTime, Transformation3D out) {
        if (mStartTime == -1) {
            mStartTime = currentTime;
        }
        float normalizedTime = mDuration > 0 ? (float) (currentTime - mStartTime) / mDuration : 1;
        final boolean expired = normalizedTime >= 1;
        normalizedTime = Math.max(0, Math.min(normalizedTime, 1));
        if (!mStarted) {
            mStarted = true;
            if (mListener != null) {
                mListener.onAnimationStart(this);
            }
        }
        applyTransformation(mInterpolator.getInterpolation(normalizedTime), out);
        if (expired && !mEnded) {
            mEnded = true;
            if (mListener != null) {
                mListener.onAnimationEnd(this);
            }
        }
        return !expired;
    }
}

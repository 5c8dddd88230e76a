package com.go.gl.animator;

import android.view.Choreographer;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.animation.Transformation3D;
import com.go.gl.animator.motionfilter.MotionFilter;

import java.util.ArrayList;

/**
 * Animates between keyframes: a subclass keeps the values and implements {@link #evaluate}.
 * Running animators are driven each display frame by {@link #doPlay(long)} in
 * {@link AnimationUtils#currentAnimationTimeMillis()} time. As a {@link MotionFilter} it changes
 * nothing; the motion filters override the transformation methods.
 */
public abstract class ValueAnimator extends Animator implements MotionFilter {

    /**
     * Told after every evaluation.
     */
    public interface AnimatorUpdateListener {
        void onAnimationUpdate(ValueAnimator animation);
    }

    /**
     * Animators started and not yet finished, in start order.
     */
    public static final ArrayList<ValueAnimator> sRunningAnimators = new ArrayList<ValueAnimator>();
    public static final ArrayList<ValueAnimator> sFrameAnimators = new ArrayList<ValueAnimator>();
    public static final Choreographer.FrameCallback sFrameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            doAnimationFrame(AnimationUtils.currentAnimationTimeMillis());
        }
    };

    /**
     * Plays every running animator at time and asks for another frame while any is left.
     */
    public static void doAnimationFrame(long time) {
        sFrameAnimators.clear();
        sFrameAnimators.addAll(sRunningAnimators);
        for (int i = 0; i < sFrameAnimators.size(); i++) {
            ValueAnimator animator = sFrameAnimators.get(i);
            if (animator.mRunStatus == 1 && animator.doPlay(time)) {
                animator.finish();
            }
        }
        sFrameAnimators.clear();
        scheduleFrame();
    }

    /**
     * Asks for one next frame while animators run.
     */
    public static void scheduleFrame() {
        if (!sRunningAnimators.isEmpty()) {
            final Choreographer choreographer = Choreographer.getInstance();
            choreographer.removeFrameCallback(sFrameCallback);
            choreographer.postFrameCallback(sFrameCallback);
        }
    }

    public static ValueAnimator ofFloat(float... values) {
        FloatValueAnimator animator = new FloatValueAnimator();
        animator.setValues(values);
        return animator;
    }

    /**
     * Length of one play in ms; -1 for an infinite animation.
     */
    public long mDuration = 300;
    public long mStartTime;
    public long mStartDelay;
    /**
     * Extra plays after the first; -1 repeats forever.
     */
    public int mRepeatCount;
    public boolean mStarted;
    /**
     * 0 stopped, 1 running.
     */
    public int mRunStatus;
    public boolean mReverse;
    public Interpolator mInterpolator = InterpolatorFactory.getInterpolator(0);
    public ArrayList<AnimatorUpdateListener> mUpdateListeners;

    /**
     * Keyframes: fractions ascend from mFractions[mFirstKeyframe] = 0 to
     * mFractions[mLastKeyframe] = 1.
     */
    public int mNumKeyframes;
    public float[] mFractions;
    public int mFirstKeyframe;
    public int mLastKeyframe;

    public boolean mNeedInitializeMotionFilter;
    public Transformation3D mTransformation;
    public Transformation3D mInverseTransformation;
    public boolean mInverseDirty = true;

    /**
     * Sets the values for a fraction local to the segment between keyframes valueIndex1 and
     * valueIndex2.
     */
    public abstract void evaluate(float fraction, int valueIndex1, int valueIndex2);

    public ValueAnimator setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public void setRepeatCount(int count) {
        mRepeatCount = count;
    }

    @Override
    public void setInterpolator(Interpolator value) {
        mInterpolator = value != null ? value : InterpolatorFactory.getInterpolator(0);
    }

    public void addUpdateListener(AnimatorUpdateListener listener) {
        if (mUpdateListeners == null) {
            mUpdateListeners = new ArrayList<AnimatorUpdateListener>();
        }
        mUpdateListeners.add(listener);
    }

    /**
     * Sets the direction of the next play: forward from the start values, or reversed from the
     * end values.
     */
    public void setReverse(boolean reverse) {
        mReverse = reverse;
    }

    @Override
    public void start() {
        setReverse(false);
        play();
    }

    /**
     * Plays backwards: a running animation turns around where it is, a stopped one plays from its
     * end values to its start values.
     */
    @Override
    public void reverse() {
        if (mRunStatus == 1) {
            turnAround();
        } else {
            setReverse(true);
            play();
        }
    }

    /**
     * Plays in the other direction than the last play, turning around where it is if running.
     */
    @Override
    public void relativeReverse() {
        if (mRunStatus == 1) {
            turnAround();
        } else {
            setReverse(!mReverse);
            play();
        }
    }

    public final void turnAround() {
        final long now = AnimationUtils.currentAnimationTimeMillis();
        final long played = Math.max(0, now - mStartTime - mStartDelay);
        if (mDuration > 0) {
            mStartTime = now - mStartDelay - (mDuration - played % mDuration);
        }
        mReverse = !mReverse;
        mNeedInitializeMotionFilter = true;
    }

    public final void play() {
        mStarted = true;
        mRunStatus = 1;
        mNeedInitializeMotionFilter = true;
        mInverseDirty = true;
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        doSeek(mReverse ? 1 : 0);
        if (!sRunningAnimators.contains(this)) {
            sRunningAnimators.add(this);
        }
        scheduleFrame();
    }

    public final void finish() {
        mRunStatus = 0;
        mStarted = false;
        sRunningAnimators.remove(this);
    }

    @Override
    public void cancel() {
        finish();
    }

    @Override
    public void end() {
        if (mStarted) {
            doSeek(mReverse ? 0 : 1);
        }
        finish();
    }

    @Override
    public boolean isStarted() {
        return mStarted;
    }

    @Override
    public boolean isRunning() {
        return mRunStatus == 1;
    }

    @Override
    public long getTotalPlayTime() {
        if (mDuration < 0 || mRepeatCount == -1) {
            return -1;
        }
        return mStartDelay + mDuration * (mRepeatCount + 1);
    }

    /**
     * Evaluates the animation at time.
     *
     * @return true when the last play has ended
     */
    public boolean doPlay(long time) {
        final long elapsed = time - mStartTime - mStartDelay;
        if (elapsed < 0) {
            return false;
        }
        float fraction = mDuration > 0 ? (float) elapsed / mDuration : (mDuration < 0 ? 0 : 1);
        boolean done = false;
        if (mRepeatCount != -1 && fraction >= mRepeatCount + 1) {
            fraction = 1;
            done = true;
        } else if (fraction >= 1) {
            fraction -= (int) fraction;
        }
        if (mReverse) {
            fraction = 1 - fraction;
        }
        doSeek(mInterpolator.getInterpolation(fraction));
        return done;
    }

    /**
     * Evaluates the keyframe segment that holds fraction and tells the update listeners.
     */
    public void doSeek(float fraction) {
        if (mFractions != null) {
            int i = mFirstKeyframe;
            while (i < mLastKeyframe - 1 && fraction > mFractions[i + 1]) {
                i++;
            }
            final float span = mFractions[i + 1] - mFractions[i];
            evaluate(span > 0 ? (fraction - mFractions[i]) / span : 1, i, i + 1);
        }
        mInverseDirty = true;
        if (mUpdateListeners != null) {
            for (int i = 0; i < mUpdateListeners.size(); i++) {
                mUpdateListeners.get(i).onAnimationUpdate(this);
            }
        }
    }

    @Override
    public void cleanup() {
        cancel();
        mUpdateListeners = null;
    }

    @Override
    public ValueAnimator clone() {
        ValueAnimator animator = (ValueAnimator) super.clone();
        animator.mStarted = false;
        animator.mRunStatus = 0;
        animator.mTransformation = null;
        animator.mInverseTransformation = null;
        if (mUpdateListeners != null) {
            animator.mUpdateListeners = new ArrayList<AnimatorUpdateListener>(mUpdateListeners);
        }
        return animator;
    }

    /**
     * Converts a value of the given type (0 absolute, 1 relative to the view, 2 relative to the
     * parent) into pixels.
     */
    protected float resolveSize(int type, float value, int parentSize, int size) {
        switch (type) {
            case 1:
                return size * value;
            case 2:
                return parentSize * value;
            default:
                return value;
        }
    }

    @Override
    public void getTransformation(Transformation3D out) {
    }

    @Override
    public Transformation3D getTransformation() {
        if (mTransformation == null) {
            mTransformation = new Transformation3D();
        }
        getTransformation(mTransformation.clear());
        return mTransformation;
    }

    @Override
    public Transformation3D getInverseTransformation() {
        if (mInverseTransformation == null) {
            mInverseTransformation = new Transformation3D();
            mInverseDirty = true;
        }
        if (mInverseDirty) {
            mInverseDirty = false;
            getTransformation().invert(mInverseTransformation);
        }
        return mInverseTransformation;
    }

    @Override
    public void setInverseTransformationDirty() {
        mInverseDirty = true;
    }

    @Override
    public void initializeIfNeeded(int parentWidth, int parentHeight, int width, int height) {
        mNeedInitializeMotionFilter = false;
    }

    @Override
    public boolean hasAlpha() {
        return false;
    }

    @Override
    public boolean willChangeBounds() {
        return false;
    }

    @Override
    public boolean willChangeTransformationMatrix() {
        return false;
    }
}

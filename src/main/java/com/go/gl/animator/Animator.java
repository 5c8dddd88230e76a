package com.go.gl.animator;

import android.view.animation.Interpolator;

/**
 * Base of the animators that {@link AnimatorSet} can schedule.
 */
public abstract class Animator implements Cloneable {
    /**
     * Name used by {@link AnimatorSet#getAnimation(String)}.
     */
    public String mName;

    public abstract void start();

    public abstract void cancel();

    /**
     * Stops the animation at its final values.
     */
    public abstract void end();

    public abstract boolean isStarted();

    public abstract boolean isRunning();

    public void setupStartValues() {
    }

    public void setupEndValues() {
    }

    public abstract void setInterpolator(Interpolator value);

    /**
     * @return the whole play time in ms including delay and repeats, or -1 when infinite
     */
    public abstract long getTotalPlayTime();

    /**
     * Value animators animate values, not an object, so the base ignores the target.
     */
    public void setTarget(Object target) {
    }

    public void cleanup() {
    }

    @Override
    public Animator clone() {
        try {
            return (Animator) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}

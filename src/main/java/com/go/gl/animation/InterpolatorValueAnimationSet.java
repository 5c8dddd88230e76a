/*
 * Holds InterpolatorValueAnimations keyed by int id and advances them together, so callers read
 * each value by id after one animate() per frame. With useSharedInterpolator, the set's
 * interpolator is pushed into each animation on add, once one has been set, and into all of them
 * on setInterpolator().
 */
package com.go.gl.animation;

import android.util.SparseArray;
import android.view.animation.Interpolator;

/**
 * 插值动画器{@link InterpolatorValueAnimation}的集合器，此类方便管理多个动画的创建及执行
 */
public class InterpolatorValueAnimationSet {

    public SparseArray<InterpolatorValueAnimation> animations;
    public Interpolator interpolator;
    public boolean useSharedInterpolator = false;
    public boolean finished = false;

    public InterpolatorValueAnimationSet(boolean useSharedInterpolator) {
        animations = new SparseArray<InterpolatorValueAnimation>();
        this.useSharedInterpolator = useSharedInterpolator;
    }

    public void addAnimation(int valueId, InterpolatorValueAnimation animation) {
        if (animation != null) {
            if (useSharedInterpolator && interpolator != null) {
                animation.setInterpolation(interpolator);
            }
            // An existing animation under the same id is replaced.
            animations.put(valueId, animation);
        }
    }

    public boolean animate() {
        if(finished) {
            return false;
        }

        boolean allFinished = true;
        if (animations.size() > 0) {
            // Every child is advanced on each call; allFinished stays true only while every
            // child's animate() returned false, i.e. was already done, so the set turns finished
            // one call after its last child ends, and on the first call when empty.
            for (int i = 0; i < animations.size(); i++) {
                boolean finished = animations.valueAt(i).animate();
                if (allFinished) {
                    allFinished = !finished;
                }
            }
        }

        finished = allFinished;
        return true;
    }

    public float getValue(int valueId) {
        // An unknown id yields 0.
        float value = 0;
        InterpolatorValueAnimation animation = animations.get(valueId);
        if (animation != null) {
            value = animation.getValue();
        }
        return value;
    }

    public void reset() {
        animations.clear();
        finished = false;
    }

    public void setInterpolator(Interpolator interpolator) {
        if (interpolator == null) {
            this.interpolator = InterpolatorFactory.getInterpolator(0);
        } else {
            this.interpolator = interpolator;
        }

        if (useSharedInterpolator) {
            for (int i = 0; i < animations.size(); i++) {
                animations.valueAt(i).setInterpolation(this.interpolator);
            }
        }
    }

}

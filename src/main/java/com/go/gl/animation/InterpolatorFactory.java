/*
 * Maps an integer id to one of a fixed set of interpolator instances held in a static array.
 * Callers such as Animation and ValueAnimator can then share the same objects instead of creating
 * their own.
 */
package com.go.gl.animation;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import app.gl.support.interpolator.CosineOscillateInterpolator;
import app.gl.support.interpolator.CubicEaseIn;
import app.gl.support.interpolator.CubicEaseInOut;
import app.gl.support.interpolator.CubicEaseOut;
import app.gl.support.interpolator.QuadraticEaseIn;
import app.gl.support.interpolator.QuadraticEaseInOut;
import app.gl.support.interpolator.QuadraticEaseOut;
import app.gl.support.interpolator.QuarticEaseIn;
import app.gl.support.interpolator.QuarticEaseInOut;
import app.gl.support.interpolator.QuarticEaseOut;
import app.gl.support.interpolator.SineOscillateInterpolator;

/**
 * Shared interpolator instances by id: 0 linear, 1-3 quadratic in/out/in-out, 4-6 cubic, 7-9
 * quartic, 10 sine oscillation, 11 cosine oscillation. Unknown ids give the linear one.
 */
public class InterpolatorFactory {
    /**
     * The array index is the id, so the order of entries defines every id; inserting or reordering
     * an entry changes the meaning of all ids after it.
     */
    public static final Interpolator[] sInterpolators = {
        new LinearInterpolator(),
        new QuadraticEaseIn(), new QuadraticEaseOut(), new QuadraticEaseInOut(),
        new CubicEaseIn(), new CubicEaseOut(), new CubicEaseInOut(),
        new QuarticEaseIn(), new QuarticEaseOut(), new QuarticEaseInOut(),
        new SineOscillateInterpolator(), new CosineOscillateInterpolator(),
    };

    public static Interpolator getInterpolator(int id) {
        // Ids that are negative or at least 12 fall back to index 0; for example
        // getInterpolator(12) and getInterpolator(-1) both return the linear interpolator.
        return id >= 0 && id < sInterpolators.length ? sInterpolators[id] : sInterpolators[0];
    }
}

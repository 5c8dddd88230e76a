/*
 * Quartic ease-out: squares the remaining distance twice and subtracts the result from one, so 0.5
 * gives 0.9375.
 */
package app.gl.support.interpolator;

import android.view.animation.Interpolator;

public class QuarticEaseOut implements Interpolator{

    @Override
    public final float getInterpolation(float v) {
        float x = 1.0f - v;
        x= x * x;
        return 1 - x * x;
    }
}

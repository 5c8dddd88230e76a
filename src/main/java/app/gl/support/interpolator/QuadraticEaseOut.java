/*
 * Quadratic ease-out: one minus the square of the remaining distance, so 0.5 gives 0.75.
 */
package app.gl.support.interpolator;

import android.view.animation.Interpolator;

public class QuadraticEaseOut implements Interpolator{

    @Override
    public final float getInterpolation(float v) {
        float x = 1.0f - v;
        return 1 - x * x;
    }
}

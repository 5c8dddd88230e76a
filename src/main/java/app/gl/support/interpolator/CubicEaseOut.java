/*
 * Cubic ease-out: one minus the cube of the remaining distance, so 0.5 maps to 0.875.
 */
package app.gl.support.interpolator;

import android.view.animation.Interpolator;

public class CubicEaseOut implements Interpolator{

    @Override
    public final float getInterpolation(float v) {
        float x = 1.0f - v;
        return 1 - x * x * x;
    }
}

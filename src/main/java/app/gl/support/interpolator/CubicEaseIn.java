/*
 * Cubic ease-in: the output is the input cubed, so 0.5 maps to 0.125.
 */
package app.gl.support.interpolator;

import android.view.animation.Interpolator;

public class CubicEaseIn implements Interpolator{

    @Override
    public final float getInterpolation(float v) {
        return v * v * v;
    }
}

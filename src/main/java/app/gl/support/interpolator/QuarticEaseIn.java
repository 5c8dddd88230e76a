/*
 * Quartic ease-in: squares the square of the input, so 0.5 gives 0.0625.
 */
package app.gl.support.interpolator;

import android.view.animation.Interpolator;

public class QuarticEaseIn implements Interpolator {
    public final float getInterpolation(float v) {
        float x2 = v * v;
        return x2 * x2;
    }
}

/*
 * Applies a fourth-power ease-in to the doubled input over the first half and mirrors it over the
 * second: 0.25 gives 0.03125 and 0.75 gives 0.96875.
 */
package app.gl.support.interpolator;

import android.view.animation.Interpolator;

public class QuarticEaseInOut implements Interpolator{

    @Override
    public final float getInterpolation(float v) {
        v *= 2;
        if (v < 1) {
            v = v * v * v * v;
        } else {
            v = 2 - v;
            v = 2 - v * v * v * v;
        }
        return 0.5f * v;
    }
}

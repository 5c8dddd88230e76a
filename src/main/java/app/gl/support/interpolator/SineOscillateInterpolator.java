/*
 * Runs one full sine period per unit of input around 0.5: input 0.25 gives 1 and 0.75 gives 0.
 */
package app.gl.support.interpolator;

import android.view.animation.Interpolator;

public class SineOscillateInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return 0.5f + 0.5f * (float)Math.sin(input * (float) (2 * Math.PI));
    }

}

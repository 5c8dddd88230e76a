/*
 * Swings through one full period per unit of input around 0.5: input 0 gives 0.5, 0.25 gives 0 and
 * 0.75 gives 1.
 */
package app.gl.support.interpolator;

import android.view.animation.Interpolator;

public class CosineOscillateInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return 0.5f + 0.5f * (float)Math.sin((input + 0.5f) * (float) (2 * Math.PI));
    }

}

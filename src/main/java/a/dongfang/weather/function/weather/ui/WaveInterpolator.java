/*
 * Maps animation time to five joined parabola pieces. Starting near 0, the curve overshoots to
 * 1.08, then swings with shrinking size, down to 0.95, up to 1.02, down to 0.99 and up to 1.001,
 * and ends near 0.999 at t = 1.
 */
package a.dongfang.weather.function.weather.ui;

import android.animation.TimeInterpolator;

/**
 * 分段抛物线组成的波动插值器
 */

public class WaveInterpolator implements TimeInterpolator {
    /**
     * Returns 8t², so t = 0.5 gives 2.
     */
    public static float bounce(float t) {
        return t * t * 8.0f;
    }

    @Override
    public float getInterpolation(float t) {
        // The bounds are where neighbouring pieces meet; at 0.2094 both sides give about 1.0506.
        if (t < 0.2094) {
            return (float) ((-34 * (t - 0.18) * (t - 0.18)) + 1.08);
        } else if (t < 0.404) {
            return (float) ((5.9 * (t - 0.34) * (t - 0.34)) + 0.95);
        } else if (t < 0.6045) {
            return (float) ((-3  * (t - 0.53) * (t - 0.53)) + 1.02);
        } else if (t < 0.8064) {
            return (float) ((t - 0.72) * (t - 0.72) + 0.99);
        } else {
            return (float) ((-0.3 * (t - 0.915) * (t - 0.915)) + 1.001);
        }
    }
}

/*
 * Time interpolator built from four segments of the parabola 7t², each later one shifted in time
 * and raised by a floor of 0.7, 0.9 or 0.95.
 */
package a.dongfang.weather.function.weather.ui;

import android.animation.TimeInterpolator;

public class LineWaveInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float x) {
        // The amplitude falls linearly from 1.5 at x=0 to 1.0 at x=1, so early segments swing
        // larger; at x=1 the result is about 0.99.
        float amplitude = (1.0f - x) * 0.5f + 1.0f;
        float t = x * 1.1226f;
        if (t < 0.3535f) {
            return bounce(t) * amplitude * (amplitude - 0.25f);
        } else if (t < 0.7408f) {
            return (bounce(t - 0.54719f) + 0.7f) * amplitude;
        } else if (t < 0.9644f) {
            return (bounce(t - 0.8526f) + 0.9f) * amplitude;
        } else {
            return (bounce(t - 1.0435f) + 0.95f) * amplitude;
        }
    }

    public static float bounce(float t) {
        return t * t * 7f;
    }
}

/*
 * Squares the doubled input over the first half and mirrors it over the second: 0.25 gives 0.125
 * and 0.75 gives 0.875.
 */
package app.gl.support.interpolator;

import android.view.animation.Interpolator;

public class QuadraticEaseInOut implements Interpolator{

	@Override
	public final float getInterpolation(float v) {
		float x;
		v *= 2;
		if (v < 1) {
			x = v * v;
		} else {
			v = 2 - v;
			x = 2 - v * v;
		}
		return 0.5f * x;

	}
}

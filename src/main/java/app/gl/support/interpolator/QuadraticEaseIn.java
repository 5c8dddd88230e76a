/*
 * Quadratic ease-in: the output is the input squared, so 0.5 gives 0.25.
 */
package app.gl.support.interpolator;

import android.view.animation.Interpolator;

public class QuadraticEaseIn implements Interpolator{

	@Override
	public final float getInterpolation(float v) {
		return v * v;
	}
}

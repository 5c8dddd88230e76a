/*
 * Animates one alpha value between two endpoints and writes it, clamped, into a Transformation3D;
 * it reports an alpha change but no change to bounds or to the matrix.
 */
package com.go.gl.animator.motionfilter;

import com.go.gl.animation.Transformation3D;
import com.go.gl.animator.FloatValuePairsAnimator;

public class AlphaMotionFilter extends FloatValuePairsAnimator implements MotionFilter {

    public AlphaMotionFilter(float fromAlpha, float toAlpha) {
        setAlpha(fromAlpha, toAlpha);
    }

    @Override
    public boolean hasAlpha() {
        return true;
    }

    @Override
    public void getTransformation(Transformation3D transformation) {
        // Clamps the first animated value to 0..1, so an overshoot of 1.2 becomes 1 and -0.1
        // becomes 0.
        transformation.setAlpha(Math.max(0f, Math.min(getAnimatedValue()[0], 1.f)));
    }

    @Override
    public boolean willChangeBounds() {
        return false;
    }

    @Override
    public boolean willChangeTransformationMatrix() {
        return false;
    }

    public void setAlpha(float from, float to) {
        setValues(from, to);
    }
}

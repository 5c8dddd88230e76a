/*
 * Holds float keyframes spread evenly over the fraction range. evaluate() writes into
 * animatedValue the linear blend, at the given fraction, between the two keyframes named by its
 * indexes.
 */
package com.go.gl.animator;

public class FloatValueAnimator extends ValueAnimator {
	   /**
     * Animated float value
     */
    public float animatedValue;
    
    /**
     * Keyframe values to animate between.
     */
    public float[] values;
    
    public float getAnimatedValue() {
        return animatedValue;
    }
    
	public void setValues(float... values) {
        if (values == null || values.length == 0) {
            return;
        }
        mNumKeyframes = Math.max(values.length, 2);
        // The arrays are rebuilt only when they are too small, or at least twice the needed size.
        if (this.values == null || this.values.length < mNumKeyframes ||
                this.values.length >= mNumKeyframes * 2) {
            this.values = new float[mNumKeyframes];
            mFractions = new float[mNumKeyframes];
        }
        mFirstKeyframe = 0;
        mLastKeyframe = mNumKeyframes - 1;
        if (values.length != 1) {
            for (int i = 0; i < mNumKeyframes; ++i) {
                this.values[i] = values[i];
                // Keyframes get even fractions, so three values give 0, 0.5 and 1.
                mFractions[i] = (float)i / (mNumKeyframes - 1);
            }
        } else {
            // A single value becomes two equal keyframes, so the animated value stays constant.
            this.values[0] = this.values[1] = values[0];
            mFractions[0] = 0f;
        }
        this.mFractions[mLastKeyframe] = 1f;
        this.animatedValue = this.values[0];
	}
    
    @Override
    public void evaluate(float fraction, int valueIndex1, int valueIndex2) {
        animatedValue = values[valueIndex1]
                + (fraction * (values[valueIndex2] - values[valueIndex1]));
    }
}

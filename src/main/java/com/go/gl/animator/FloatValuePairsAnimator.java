/*
 * Animates several independent floats at once, each from its own start value to its own end value.
 * setValues() reads its input as start,end pairs. evaluate() ignores its keyframe indexes, because
 * the constructor fixes two keyframes at 0 and 1.
 */
package com.go.gl.animator;

public class FloatValuePairsAnimator extends ValueAnimator {
	/**
	 * Animated float[] value
	 */
	public float[] animatedValues;

	/**
	 * Start and end value of each pair.
	 */
	public float[] startValues;
	public float[] endValues;

	/**
	 * 动画属性对的数量
	 */
	public int valuePairsCount;

	public int getValuePairsCount() {
		return valuePairsCount;
	}

	public float[] getAnimatedValue() {
		return animatedValues;
	}

	public FloatValuePairsAnimator() {
		mNumKeyframes = 2;
		mFirstKeyframe = 0;
		mLastKeyframe = mNumKeyframes - 1;
		mFractions = new float[] { 0f, 1f };
	}

	public void setValues(float... values) {
		if(null == values || values.length < 2) {
			return;
		}
		int tempValuePairsCount = values.length / 2;
		// The arrays are reused unless they are too small or at least twice the needed size, so 5
		// pairs can reuse arrays of 5 to 9 slots. evaluate() only walks valuePairsCount entries.
		if (this.valuePairsCount < tempValuePairsCount || this.valuePairsCount >= tempValuePairsCount * 2) {
			this.valuePairsCount = tempValuePairsCount;
			startValues = new float[valuePairsCount];
			endValues = new float[valuePairsCount];
			animatedValues = new float[valuePairsCount];
		}
		this.valuePairsCount = tempValuePairsCount;
		for(int i = 0; i < values.length; i+=2) {
			startValues[i / 2] = values[i];
			endValues[i / 2] = values[i + 1];
		}
	}

	@Override
	public void evaluate(float fraction, int valueIndex1, int valueIndex2) {
		for(int i = 0; i < valuePairsCount; i++) {
			animatedValues[i] = startValues[i] + (fraction * (endValues[i] - startValues[i]));
		}
	}
}

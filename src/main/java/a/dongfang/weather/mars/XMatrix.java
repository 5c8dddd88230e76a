/*
 * Holds an Android Matrix and an alpha value, starting as identity and 1.0; reset restores both.
 */
package a.dongfang.weather.mars;

import android.graphics.Matrix;

public class XMatrix {
	public Matrix mMatrix = new Matrix();
	public float mAlpha = 1.0f;

	public float getAlpha() {
		return mAlpha;
	}

	public Matrix getMatrix() {
		return mMatrix;
	}

	public void reset() {
		mMatrix.reset();
		mAlpha = 1.0f;
	}

	public void setAlpha(float alpha) {
		mAlpha = alpha;
	}

	/**
	 * Stores the given reference, so later changes to that Matrix show here.
	 */
	public void setMatrix(Matrix matrix) {
		mMatrix = matrix;

	}
}

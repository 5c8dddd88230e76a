/*
 * Turns a subscreen about its vertical centre line at 180 degrees per width, skipping it once it
 * reaches 90 degrees and returning true otherwise, so the caller draws it.
 */
package com.go.gl.scroller.effector.subscreeneffector;

import com.go.gl.graphics.GLCanvas;

public class Flip2Effector extends MSubScreenEffector {

	public float anglePerPixel;

	@Override
	public boolean onDrawScreen(GLCanvas canvas, int screen, int offset,
			boolean pre) {
		canvas.translate(mScroll, 0);
		float degrees = offset * anglePerPixel;
		if (Math.abs(degrees) >= 90) {
			return false;
		}
		canvas.translate(mWidth / 2, 0);
		canvas.rotateAxisAngle(degrees, 0, 1, 0);
		canvas.translate(-mWidth / 2, 0);
		return true;
	}

	@Override
	public void onSizeChanged() {
		super.onSizeChanged();
		// An offset of half the width gives 90 degrees, where the screen is skipped.
		anglePerPixel = 180.0f / mWidth;
	}

}

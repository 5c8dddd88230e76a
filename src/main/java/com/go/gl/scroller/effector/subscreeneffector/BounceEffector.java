/*
 * Slides a subscreen along the scroll axis and moves it across the other axis in step with its
 * offset. The sign is flipped for the pre screen, so the two screens move opposite ways, and true
 * is returned so the caller draws the screen.
 */
package com.go.gl.scroller.effector.subscreeneffector;

import com.go.gl.graphics.GLCanvas;

public class BounceEffector extends MSubScreenEffector {

	public float aspectRatio;

	@Override
	public boolean onDrawScreen(GLCanvas canvas, int screen, int offset,
			boolean pre) {
		mNeedQuality = false;
		int s = pre ? 1 : -1;
		float bounce = offset * aspectRatio * s;
		if (mOrientation != 0) {
			canvas.translate(bounce, mScroll + offset);
		} else {
			canvas.translate(mScroll + offset, bounce);
		}
		return true;
	}

	@Override
	public void onSizeChanged() {
		super.onSizeChanged();
		if (mOrientation == 0) {
			// Converts offset along the scroll axis into cross-axis movement: horizontally on a
			// 480 by 800 view, an offset of 240 moves the screen 400.
			aspectRatio = (float) mHeight / mWidth;
		} else {
			aspectRatio = (float) mWidth / mHeight;
		}
	}

}

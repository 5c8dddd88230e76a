/*
 * Fades a subscreen in a straight line with its distance from rest, draws it itself and returns
 * false, so the caller does not draw it again; onSizeChanged caches the inverse width.
 */
package com.go.gl.scroller.effector.subscreeneffector;

import com.go.gl.graphics.GLCanvas;

public class AlphaEffector extends MSubScreenEffector {
	public final int maxAlpha = 0xFF;

	public float inverseWidth;

	@Override
	public boolean onDrawScreen(GLCanvas canvas, int screen, int offset,
			boolean pre) {
		int a = canvas.getAlpha();
		float percent = Math.abs(offset) * inverseWidth;
		// An offset of half the width gives alpha 127, and a full width gives 0.
		int alpha = (int)(maxAlpha * (1 - percent));
		canvas.translate(offset, 0);
		canvas.translate(mScroll, 0);
		canvas.multiplyAlpha(alpha);
		mContainer.drawScreen(canvas, screen);
		// Restores the alpha saved at the start, so the multiply does not carry over to later
		// draws.
		canvas.setAlpha(a);
		return false;
	}

	@Override
	public void onSizeChanged() {
		super.onSizeChanged();
		inverseWidth = 1.0f / mWidth;
	}
}

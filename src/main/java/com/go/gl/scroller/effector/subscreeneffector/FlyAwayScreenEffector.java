/*
 * Fades each sub-screen and scales it about its centre by how far it is from rest: it shrinks in
 * slide show mode and grows otherwise.
 */
package com.go.gl.scroller.effector.subscreeneffector;

import com.go.gl.graphics.GLCanvas;

public class FlyAwayScreenEffector extends MSubScreenEffector {

	public float screenFraction;
	public float rotationStep;

	@Override
	public boolean onDrawScreen(GLCanvas canvas, int position, int offset, boolean slideShow) {
		canvas.translate(mScroll, 0);

		// This is the fraction of a screen the page has moved; half a screen gives 0.5, a scale of
		// 0.55 or 1.25, and an mAlpha of 127.
		float alpha = Math.abs(offset) * screenFraction;
		float scale;
		if(slideShow) {
			scale = 1.0f - 0.9f * alpha;

		} else {
			scale = 0.5f * alpha + 1.0f;
		}
		mAlpha = (int)((1.0f - alpha) * 255); 
		canvas.scale(scale, scale, mCenterX, mCenterY);
		
		return true;
	}
	
	@Override
	public void onSizeChanged() {
		mScreenSize = mScroller.getScreenSize();
		screenFraction = 1.0f / mScreenSize;
		rotationStep = ((float)(Math.PI) / 2.0f) / mScreenSize;
		mCenterX = mScroller.getScreenWidth() * 0.5f;
		mCenterY = mScroller.getScreenHeight() * 0.5f;
	}
}

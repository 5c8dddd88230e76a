/*
 * Applies the fly-away fade and scale. During a vertical slide it first tilts the screen about a
 * horizontal axis through its vertical centre.
 */
package com.go.gl.scroller.effector.subscreeneffector;

import com.go.gl.graphics.GLCanvas;

public class FlyAwayScreenEffectorForAppDrawer extends MSubScreenEffector {

	public float screenFraction;
	public float rotationStep;

	@Override
	public boolean onDrawScreen(GLCanvas canvas, int position, int offset, boolean slideShow) {
		canvas.translate(mScroll, 0);

		if (mVerticalSlide){
             float velocityX = Math.abs(this.mScroller.getCurrentScreenOffset());
             // The tilt input is twice the current screen offset over the screen size, capped at
             // 1.
             float angleX = getAngleX(Math.min(screenFraction * velocityX * 2, 1.0f));
             
             // Moving to the vertical centre makes the tilt pivot there, and the move back
             // restores the origin before scaling.
             canvas.translate(0, mCenterY);
             canvas.rotateAxisAngle(angleX, 1, 0, 0); 
             canvas.translate(0, -mCenterY);
		}
		
		float alpha = Math.abs(offset) * screenFraction;
		float scale;
		if(slideShow) {
			scale = 1.0f - 0.9f * alpha;

		} else {
			scale = 0.5f * alpha + 1.0f;
		}
		// mAlpha is 255 at offset 0 and falls to 0 one full screen away.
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

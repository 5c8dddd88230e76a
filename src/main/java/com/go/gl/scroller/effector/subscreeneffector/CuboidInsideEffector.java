/*
 * Flips screens as the inner faces of a box, using the outer box's flip with angleStep,
 * degreesPerScreen and depthOffset made negative. getZOffset adds the screen size to the depth,
 * and applyFlip scales by cameraScale, recomputed from the camera's Z.
 */
package com.go.gl.scroller.effector.subscreeneffector;

import com.go.gl.graphics.GLCanvas;

public class CuboidInsideEffector extends FlipEffector {
	public static final float SQRT_2 = (float) Math.sqrt(2);
	public int screenSize = 0;
	public float cameraScale = 1;

	@Override
	public float getZOffset(float offsetAngle) {
		// Depth is depthOffset twice, less the outer box's cosine term, plus the screen size.
		return depthOffset + (depthOffset - (float) Math.cos(offsetAngle - (float) (Math.PI / 4)) * radius) + screenSize;
	}

	public CuboidInsideEffector() {
		mCombineBackground = false;
	}

	@Override
	public void onSizeChanged() {
		super.onSizeChanged();
		// A full screen of offset becomes -90 degrees, a quarter turn the other way from the
		// outside box.
		angleStep = -(float) Math.PI / 2 / mScreenSize;
		degreesPerScreen = -90.0f / mScreenSize;
		depthOffset = -mScreenSize * 0.5f;
		radius = depthOffset * SQRT_2;
		cameraScale = mScreenSize / (1200.0f) + 1;
		screenSize = mScreenSize;
	}

	@Override
	public void applyFlip(GLCanvas canvas, float degrees) {
		// With a screen size of 600 and camera Z 1200, the scale is 1.5.
		cameraScale = mScreenSize / canvas.getCameraZ() + 1;
		canvas.translate(0, 0, -zOffset);
		mCenterY = (mScroller.getScreenHeight() - mScroller.getScreenOffsetY()) * 0.5f;
		if (mOrientation == 0) {
			canvas.translate(mScroll + mCenterX, mCenterY);
			canvas.scale(cameraScale, cameraScale);
			canvas.rotateAxisAngle(degrees, 0, 1, 0);
		} else {
			canvas.translate(mCenterX, mScroll + mCenterY);
			canvas.scale(cameraScale, cameraScale);
			canvas.rotateAxisAngle(-degrees, 1, 0, 0);
		}
		if (depthOffset != 0) {
			canvas.translate(0, 0, depthOffset);
		}
		canvas.translate(-mCenterX, -mCenterY);
	}
}

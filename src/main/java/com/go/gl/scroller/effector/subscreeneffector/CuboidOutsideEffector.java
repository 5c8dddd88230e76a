/*
 * Flips screens as the outside faces of a box. onSizeChanged sets the angle and depth steps,
 * maxAngle and cutoffAngle, and passes an overshoot percent to the scroller. onScrollChanged sets
 * zOffset from the current screen offset. onDrawScreen skips screens past cutoffAngle and asks the
 * caller to draw only those below maxAngle.
 */
package com.go.gl.scroller.effector.subscreeneffector;

import android.graphics.Matrix;

import com.go.gl.animation.Transformation3D;
import com.go.gl.graphics.GLCanvas;

public class CuboidOutsideEffector extends FlipEffector {
	public static final float SQRT_2 = (float) Math.sqrt(2);

	public float maxAngle;
	public float cutoffAngle;

	public Matrix tempMatrix2;
	public Transformation3D transform3D;

	public static float[] scratchArray = new float[4];

	public CuboidOutsideEffector() {
		tempMatrix2 = new Matrix();
		transform3D = new Transformation3D();
		mCombineBackground = false;
	}

	@Override
	public float getZOffset(float offsetAngle) {
		// At pi/4 the cosine is 1 and the depth is radius, depthOffset times root 2; at 0 it comes
		// back to depthOffset.
		return (float) Math.cos(offsetAngle - (float) (Math.PI / 4)) * radius;
	}

	@Override
	public boolean onDrawScreen(GLCanvas canvas, int screen, int offset,
			boolean pre) {
		float degrees = offset * degreesPerScreen;
		float rad = Math.abs(degrees);
		// Screens turned past the cutoff are neither flipped nor drawn.
		if (rad > cutoffAngle) {
			return false;
		}
		applyFlip(canvas, degrees);
		return rad < maxAngle;
	}

	@Override
	public void onScrollChanged(int scroll, int screenOffset) {
		float rad = Math.abs(screenOffset * angleStep);
		zOffset = getZOffset(rad);
		super.onScrollChanged(scroll, screenOffset);
	}

	@Override
	public void onSizeChanged() {
		super.onSizeChanged();

		angleStep = (float) Math.PI / 2 / mScreenSize;
		degreesPerScreen = 90.0f / mScreenSize;
		depthOffset = mScreenSize * 0.5f;
		radius = depthOffset * SQRT_2;

		float maxOffset = getZOffset((float) Math.PI / 4);
		// Both angles are arc cosines of depthOffset over a depth plus 1200, the second using the
		// largest z-offset, so cutoffAngle is the larger.
		maxAngle = (float) Math.toDegrees(Math.acos(depthOffset / (depthOffset + 1200.0f)));
		cutoffAngle = (float) Math.toDegrees(Math.acos(depthOffset / (maxOffset + 1200.0f)));

		// A cutoff of 72 degrees gives an overshoot of 20 percent.
		mOvershootPercent = (int)(100 * (1 - cutoffAngle / 90));
		mScroller.setOvershootPercent(mOvershootPercent);
	}

}

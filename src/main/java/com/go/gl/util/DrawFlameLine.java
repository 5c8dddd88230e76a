/*
 * Draws 3D line segments as stretched drawables on a GLCanvas: each segment's endpoints are
 * projected through the canvas's final matrix into window pixels, then the drawable is rotated to
 * the segment's angle and sized to its length. matrixBuffer is scratch space shared by every
 * projection in draw.
 */
package com.go.gl.util;

import android.opengl.Matrix;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLDrawable;

public class DrawFlameLine {
	public GLDrawable drawable;
	public int[] viewport = new int[4];
	/**
	 * Slots of matrixBuffer: 0–15 hold the matrix, 16–19 the input point with w set to 1, and
	 * 20–23 the transformed point.
	 */
	public final int matrixOffset = 0;
	public final int inOffset = 16;
	public final int outOffset = 20;
	public float[] matrixBuffer = new float[24];

	public DrawFlameLine(GLDrawable drawable, int screen_width) {
		this.drawable = drawable;
	}

	public void draw(GLCanvas gl, int blend, float[] points, int[] widthes,
			int[] alphaes) {
		System.arraycopy(gl.getFinalMatrix(), 0, matrixBuffer, matrixOffset, 16);
		final int oldAlpha = gl.getAlpha();

		final int saveCount = gl.save();
		gl.reset();

		gl.getViewport(viewport);
		float vx = viewport[0];
		float vy = viewport[1];
		float vw = viewport[2];
		float vh = viewport[3];
		float startX, startY, endX, endY, alpha = 0;
		int i = 0;
		int alphaCount = oldAlpha;
		float[] buffer = this.matrixBuffer;
		// Each pass reads six floats, start x,y,z then end x,y,z; a shorter tail is ignored.
		while (i + 6 <= points.length) {
			buffer[inOffset + 0] = points[i++];
			buffer[inOffset + 1] = points[i++];
			buffer[inOffset + 2] = points[i++];
			buffer[inOffset + 3] = 1;
			Matrix.multiplyMV(buffer, 20, buffer, matrixOffset, buffer,
					inOffset); // transform to clip coordinates
			alpha = 1 / buffer[23];
			// Divides by w and maps -1..1 to pixels with y flipped, e.g. viewport 0,0,480,800 and
			// clip x 0 give startX 240.5.
			startX = vx + (buffer[20] * alpha + 1) * vw * 0.5f + 0.5f;
			startY = vh - (vy + (buffer[21] * alpha + 1) * vh * 0.5f + 0.5f);

			buffer[inOffset + 0] = points[i++];
			buffer[inOffset + 1] = points[i++];
			buffer[inOffset + 2] = points[i++];
			buffer[inOffset + 3] = 1;
			Matrix.multiplyMV(buffer, 20, buffer, matrixOffset, buffer,
					inOffset); // transform to clip coordinates
			alpha = 1 / buffer[23];
			endX = vx + (buffer[20] * alpha + 1) * vw * 0.5f - 0.5f;
			endY = vh - (vy + (buffer[21] * alpha + 1) * vh * 0.5f - 0.5f);
			// Only alphaes[0] and widthes[0] are used, for every segment.
			if (alphaes != null && alphaes.length > 0) {
				int tmpAlpha = oldAlpha * alphaes[0] / 255;
				if (alphaCount != tmpAlpha) {
					alphaCount = tmpAlpha;
					gl.setAlpha(alphaCount);
				}
			}

			int h = (widthes != null && widthes.length > 0) ? widthes[0]
					: drawable.getIntrinsicHeight();

			gl.save();
			gl.translate(startX, startY);

			gl.rotate(getAngle(startX, startY, endX, endY));
			// The y shift is -0.5 for odd h and 0 for even h, e.g. h=5 gives -2.5+2.
			gl.translate(-0.5f, -h / 2.0f + h / 2);
			drawable.setBounds(0, -h / 2, (int) (getLength(startX, startY,
					endX, endY) + 1.5f), h - h / 2);
			drawable.draw(gl);
			gl.restore();
		}

		gl.setAlpha(oldAlpha);
		gl.restoreToCount(saveCount);

	}

	public static float getAngle(float x1, float y1, float x2, float y2) {
		return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
	}

	public static float getLength(float x1, float y1, float x2, float y2) {
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}
}

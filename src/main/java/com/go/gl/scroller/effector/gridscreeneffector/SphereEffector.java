/*
 * Draws one page of a grid container as cells laid on a sphere that turns about the vertical axis
 * as the page scrolls. onDrawScreen turns the scroll offset into a half-turn of rotation, then
 * walks the page's columns and, inside each, its rows. Each cell gets its own yaw and pitch, is
 * pushed out by depthOffset and fades as it turns away. The blend factor currentBoundX moves the
 * layout from the flat grid at 0 to the full sphere at 1, and depthOffset comes from
 * onSizeChanged.
 */
package com.go.gl.scroller.effector.gridscreeneffector;

import android.graphics.DrawFilter;

import com.go.gl.graphics.GLCanvas;

public class SphereEffector extends CylinderEffector {
	

	/**
	 * Only the sign of this value is read here: when radius times currentBoundY is negative, rows
	 * are walked from the bottom up.
	 */
	public float radius;


	@Override
	public void onDrawScreen(GLCanvas canvas, int screen, int offset) {

		// Offset as a fraction of screen width, so half a screen gives 0.5 and rotateY 90 degrees.
		final float offsetX = offset * inverseScreenWidth;

		final GridScreenContainer container = mContainer;
		final int row = container.getCellRow();
		final int col = container.getCellCol();
		final int side = row * col;
		final int index = side * screen;
		// count stops at the end of this page or at the total cell count, so a last page that is
		// partly filled skips its empty slots.
		final int count = Math.min(container.getCellCount(), index + side);
		final int cellW = container.getCellWidth();
		final int cellH = container.getCellHeight();
		final int paddingLeft = container.getPaddingLeft();
		final int paddingTop = container.getPaddingTop();

		final int paddingBottom = container.getPaddingBottom();
		final float centerX = mCenterX;
		// Equals mCenterY plus half of (paddingTop minus paddingBottom) in integer steps; with top
		// 20 and bottom 10 the centre moves down by 5.
		final float centerY = mCenterY - ((paddingTop + paddingBottom) / 2) + paddingTop;
		final int scrollX = container.getWidth() * screen;

		float rotateY = (180.0f * offsetX);

		canvas.translate(centerX - offset, centerY);

		DrawFilter oldFilter = canvas.getDrawFilter();
		requestQuality(canvas, 2);

		final float angleStep = 180.0f / col;
		final float bound = 1.0f;
		// With 4 columns and offsetX 0.1 this gives 0.4, unless the scroller's depth is larger;
		// the result never exceeds 1.
		final float currentBoundX = Math.min(Math.max(Math.abs(offsetX) * col, mScroller.getCurrentDepth()), bound);
		final float currentBoundY = currentBoundX;

		canvas.translate(0, 0, -depthOffset);

		if (mVerticalSlide) {
			float max = 1.0f;
			float angleX = inverseScreenWidth * Math.abs(mScroller.getCurrentScreenOffset()) * 2;
			canvas.rotateEuler(getAngleX(Math.min(angleX, max)), rotateY, 0);
		} else {
			canvas.rotateAxisAngle(rotateY, 0, 1, 0);
		}

		int dx, i, cellX, cellEnd, curCol, stepX;
		int dy, j, cellY, cellBegin, cellIndex, stepY;

		// 按滚动方向决定列的遍历顺序
		if (offsetX > 0) {
			dx = -1; i = col - 1; cellX = paddingLeft + cellW * i; cellEnd = -1; stepX = -cellW; curCol = index + i;
		} else {
			dx = 1; i = 0; cellX = paddingLeft; cellEnd = col; stepX = cellW; curCol = index;
		}
		while (i != cellEnd) {
			if (curCol < count) {
				// Spreads the columns evenly over 180 degrees around the centre: with 4 columns
				// the step is 45, so column 0 gets -67.5 and column 3 gets 67.5, scaled by the
				// blend.
				float cellRotateY = interpolate(0, (i + 0.5f - col * 0.5f) * angleStep, currentBoundX);

				float angleY = rotateY + cellRotateY;
				// Wraps the angle into the range -180 to 180, then takes its size, so angleY is
				// how far the cell faces away, from 0 to 180.
				if (angleY < -180) {
					angleY += 360;
				}
				if (angleY >= 180) {
					angleY -= 360;
				}
				if (angleY < 0) {
					angleY = -angleY;
				}

				int cellAlpha = 0xFF;
				int fadeOutAngle = 75;
				// Past 75 degrees alpha falls linearly from 255 toward 64 at 180; at 127.5
				// degrees, halfway along, it is about 159.
				if (angleY > fadeOutAngle) {
					cellAlpha =
						(int)interpolate(0xFF, 0x40, (angleY - fadeOutAngle) / (180.0f - fadeOutAngle));
				}
				// In the last 1/col of a screen's scroll the cell fades toward zero; with 4
				// columns and offsetX 0.9 alpha is multiplied by 0.4.
				if (Math.abs(offsetX) * col > col - 1) {
					cellAlpha = (int)(cellAlpha * ((1 - Math.abs(offsetX)) * col));
				}

				canvas.save();
				canvas.rotateAxisAngle(cellRotateY, 0, 1, 0);

				canvas.translate(-scrollX, 0);

				if (radius * currentBoundY < 0) {
					dy = -1; j = row - 1; stepY = -cellH; cellY = paddingTop + cellH * j; cellBegin = -1; cellIndex = curCol + j * col;
				} else {
					dy = 1; j = 0; stepY = cellH; cellY = paddingTop; cellBegin = row; cellIndex = curCol;
				}
				while (j != cellBegin) {
					if (cellIndex < count) {
						canvas.save();
						// Rows spread over 90 degrees of pitch: 3 rows get -45, 0 and 45; a single
						// row gets 0, which also keeps row - 1 out of the divisor.
						float cellRotateX = row > 1 ? (j + 0.5f - row * 0.5f) * 90.0f / (row - 1) : 0;
						cellRotateX = interpolate(0, cellRotateX, currentBoundY);
						canvas.rotateAxisAngle(cellRotateX, 1, 0, 0);

						canvas.translate(0, 0, depthOffset);
						// At blend 0, translateX works out to -centerX, undoing the earlier move
						// to centerX; at blend 1 it is -cellW/2 - cellX.
						float translateX = interpolate(cellX - centerX, -cellW * 0.5f, currentBoundX);
						translateX = translateX - cellX;
						float translateY = interpolate(cellY - centerY, -cellH * 0.5f, currentBoundY);
						translateY = translateY - cellY;
						canvas.translate(translateX, translateY);
						// Fully opaque cells use the plain draw call, and cells whose alpha has
						// reached 0 are not drawn at all.
						if (cellAlpha == 0xFF) {
							container.drawScreenCell(canvas, screen, cellIndex);
						} else if (cellAlpha > 0) {
							container.drawScreenCell(canvas, screen, cellIndex, cellAlpha);
						}
						canvas.restore();
					}
					j += dy;
					cellIndex += dy * col;
					cellY += stepY;
				}
				canvas.restore();
			}
			i += dx;
			curCol += dx;
			cellX += stepX;
		}

		// Puts back the draw filter that requestQuality may have replaced.
		canvas.setDrawFilter(oldFilter);
	}

	@Override
	public void onSizeChanged(int w, int h) {
		super.onSizeChanged(w, h);
		int size = Math.min(w, h);
		// Depth is the smaller side over pi, times 1.5; a smaller side of 480 gives about 229.
		depthOffset = (float)size / (float)Math.toRadians(180) * 1.5f;
	}
}

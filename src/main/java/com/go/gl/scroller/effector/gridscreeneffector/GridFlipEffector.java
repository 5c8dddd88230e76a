/*
 * Flips each cell, in reading order, about the vertical center of its column by up to 180 degrees.
 * The flips are staggered so they overlap. getFlipOffset gives cell i's start point in normalized
 * progress. It rebuilds flipScale from cellCount, which onDrawScreen sets before calling it.
 */
package com.go.gl.scroller.effector.gridscreeneffector;

import com.go.gl.graphics.GLCanvas;

public class GridFlipEffector extends MGridScreenEffector {
	public final float flipAngle = 180f;
	private final float smoothFactor = 0.45f;
	public float flipScale;
	public int cellCount;

	public final float getFlipOffset(int i) {
		// flipScale is (1+0.45(n-1))/n; for example, n=16 gives 7.75/16, about 0.484.
		flipScale = (1 + smoothFactor * (cellCount - 1))/cellCount;

		// Cell i starts at i*(flipScale-0.45) and lasts flipScale, so the last cell ends exactly
		// at progress 1. For example, with n=16, cell 15 starts near 0.52.
		return flipScale * i - i * smoothFactor;
	}

	@Override
	public void onDrawScreen(GLCanvas canvas, int screen, int currentScreenOffset) {

		//prepare data
		GridScreenContainer container = mContainer;
		int cellRowCount = container.getCellRow();
		int cellColCount = container.getCellCol();
		cellCount = cellRowCount * cellColCount;
		int start = cellRowCount * cellColCount * screen;
		int end = Math.min(container.getCellCount(), start + cellRowCount * cellColCount);
		int w = container.getWidth();
		int cellWidth = container.getCellWidth();

		float screenProgress = 1.f * currentScreenOffset/w;
		float screenProgressOffset = screenProgress * flipAngle;

		canvas.translate(-currentScreenOffset, 0);

		boolean isBreak = false;
		for (int i = 0; i < cellRowCount; ++i) {
			for (int j = 0; j < cellColCount; ++j) {
				int index = i * cellColCount + j;

				if (index + start >= end) {
					isBreak = true;
					break;
				}

				float rotateAngle;

				if (screenProgress >= 0) {
					// Maps progress past the cell's start, divided by flipScale, onto 0..180.
					rotateAngle = Math.max(0, Math.min(flipAngle, (screenProgressOffset - getFlipOffset(index) * flipAngle)/flipScale));
				} else {
					// Negative progress moves each start back by one, so cells run from -180
					// toward 0.
					rotateAngle = Math.max(-flipAngle, Math.min(0, (screenProgressOffset - (getFlipOffset(index) - 1) *  flipAngle)/flipScale - flipAngle));
				}

				// The column's angle to the camera, minus 180, gives the range of turns that can
				// be seen.
				double cameraAngle = Math.atan2(canvas.getCameraZ(), (float)(j * cellWidth + (cellWidth/2) - mScroller.getScreenWidth() / 2)) * 180.0 / Math.PI - 180.0;
				if (cameraAngle < rotateAngle && rotateAngle < 180.0 - Math.abs(cameraAngle)) {
					canvas.save();
					canvas.translate((j + 0.5f) * cellWidth, 0);
					canvas.rotateAxisAngle(rotateAngle, 0, 1, 0); //rotate y axis
					canvas.translate(-(j + 0.5f) * cellWidth, 0);
					container.drawScreenCell(canvas, screen, index + start);
					canvas.restore();
				}
			}
			// Ends the row loop once the cells run out.
			if (isBreak) break;
		}
	}

}

/*
 * Draws one grid screen by shifting all its cells along z in proportion to a negative scroll
 * offset. A zero or positive offset draws nothing. onSizeChanged sets inverseScreenWidth.
 */
package com.go.gl.scroller.effector.gridscreeneffector;

import com.go.gl.graphics.GLCanvas;

public class FlyAwayEffector extends MGridScreenEffector {
	public float inverseScreenWidth;

	@Override
	public void onDrawScreen(GLCanvas canvas, int screen, int currentScreenOffset) {
		GridScreenContainer container = mContainer;
		int cellRowCount = container.getCellRow();
		int cellColCount = container.getCellCol();
		int screenCellCount = cellRowCount * cellColCount;
		int start = screenCellCount * screen;
		int end = Math.min(container.getCellCount(), start + screenCellCount);
		int w = container.getWidth();
		float offset = currentScreenOffset * inverseScreenWidth;
		if (mScroller.isScrollAtEnd()) {
			cellColCount = Math.min(cellColCount, end - start);
		}

		canvas.translate(-currentScreenOffset, 0);

		//start draw
		canvas.translate(-w * screen, 0);

		// The canvas has already been translated, but nothing is drawn for this screen.
		if (offset >= 0) {
			return;
		}

		// The z shift grows with the camera distance; the offset is negative here, so -offset is
		// positive.
		offset *= (canvas.getCameraZ()/2 + 1);

		for (int i = 0; i < cellColCount; ++i) {
			if (start >= end) {
				break;
			}

			// Steps by cellColCount to walk down one column.
			for (int j = 0, index = start; j < cellRowCount && index < end; ++j, index +=cellColCount) {
				canvas.save();
				canvas.translate(0, 0, -offset);
				container.drawScreenCell(canvas, screen, index);
				canvas.restore();
			}

			start++;
		}
	}

	@Override
	public void onSizeChanged(int width, int height) {
		inverseScreenWidth = 1f/mScroller.getScreenWidth();
	}

}

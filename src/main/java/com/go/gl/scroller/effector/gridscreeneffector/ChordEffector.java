/*
 * Draws one grid screen as columns that flip about their vertical axes one after another as the
 * screen scrolls, each turning up to 180 degrees. Progress is the offset over the screen width.
 * During a normal scroll it is multiplied by the column count, so the columns take turns; at
 * scroll end it is not. onSizeChanged sets inverseScreenWidth, and columns turned past the
 * camera's view are not drawn.
 */
package com.go.gl.scroller.effector.gridscreeneffector;

import com.go.gl.graphics.GLCanvas;

public class ChordEffector extends MGridScreenEffector {

	public float inverseScreenWidth;

	@Override
	public void onDrawScreen(GLCanvas canvas, int screen, int currentScreenOffset) {
		//prepare data
		GridScreenContainer container = mContainer;
		int cellRowCount = container.getCellRow();
		int cellColCount = container.getCellCol();
		int screenCellCount = cellRowCount * cellColCount;
		int start = screenCellCount * screen;
		int end = Math.min(container.getCellCount(), start + screenCellCount);
		
		//calculate cell width and height
		int cellWidth = container.getCellWidth();
		int cellHeight = container.getCellHeight();
		float halfCellWidth = 0.5f * cellWidth;
		float halfCellHeight = 0.5f * cellHeight;
		
		int width = container.getWidth();
		float screenProgress = currentScreenOffset * inverseScreenWidth;
		if (mScroller.isScrollAtEnd()) {
			// At scroll end, the loop covers only columns that have cells, so 3 cells in a
			// 4-column grid give 3 columns.
			cellColCount = Math.min(cellColCount, end - start);
		} else {
			screenProgress *= cellColCount;
		}

		canvas.translate(-currentScreenOffset, 0);
		
		canvas.translate(-width * screen, 0);
		
		//start draw
		for (int i = 0; i < cellColCount; ++i) {
			if (start >= end) {
				break;
			}
			
			float angle;
			if (screenProgress > 0) {
				// Column i turns while progress runs from i to i+1. For example, progress 1.5
				// gives column 0 at 180, column 1 at 90 and column 2 at 0.
				angle = Math.max(0, Math.min((screenProgress - i), 1));
				angle *= 180f;
			} else {
				// Negative progress starts from the last column and turns toward -180.
				angle = Math.max(-1, Math.min(cellColCount - 1 - i + screenProgress, 0));
				angle *= 180f;
			}
			
			// The angle from this column's center to the camera, minus 180, sets the visible turn
			// range. start modulo cellColCount is the column, because start begins on a row
			// boundary.
			double cameraAngle = Math.atan2(canvas.getCameraZ(), start % cellColCount * cellWidth + halfCellWidth - mScroller.getScreenWidth() / 2) * 180.0 / Math.PI - 180.0;
			
			if (cameraAngle < angle && angle < 180.0 - Math.abs(cameraAngle)) { // is visible
				// Each step of cellColCount moves down one row in the same column.
				for (int j = 0, index = start; j < cellRowCount && index < end; ++j, index +=cellColCount) {
					canvas.save();
					float targetX = width * screen + i * cellWidth + halfCellWidth;
					float targetY = j * cellHeight + halfCellHeight;

					// Moves the pivot to the cell's center for the Y-axis turn, then moves back.
					canvas.translate(targetX, -targetY, 0);
					canvas.rotateAxisAngle(angle, 0, 1, 0);
					canvas.translate(-targetX, targetY, 0);

					container.drawScreenCell(canvas, screen, index);
					canvas.restore();
				}
			}
			
			start++;
		}
	}

	@Override
	public void onSizeChanged(int width, int height) {
		inverseScreenWidth = 1f/mScroller.getScreenWidth();
	}

}

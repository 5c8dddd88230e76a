/*
 * Draws one grid screen during a scroll by sliding each cell from its grid slot toward a single
 * point that centers a cell on the effector's center, so the cells gather as the screen moves
 * away. onSizeChanged must run before drawing, because scaleFactor turns the pixel offset into
 * progress. onDrawScreen walks the cells row by row and stops at the container's last cell.
 */
package com.go.gl.scroller.effector.gridscreeneffector;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.go.gl.graphics.GLCanvas;

public class BinaryStarEffector extends MGridScreenEffector {
	public float scaleFactor;
	public static Interpolator accelerateInterpolator = new AccelerateInterpolator();

	@Override
	public void onDrawScreen(GLCanvas canvas, int screen, int currentScreenOffset) {
		//prepare data
		GridScreenContainer container = mContainer;
		int cellRowCount = container.getCellRow();
		int cellColCount = container.getCellCol();
		int screenCellCount = cellRowCount * cellColCount;
		int start = screenCellCount * screen;
		int end = Math.min(container.getCellCount(), start + screenCellCount);
		
		// scaleFactor is 2/width, so progress reaches 1 at half a screen width. For example, width
		// 480 and offset -120 give -0.5, which the next steps turn into 0.5.
		float screenProgress = currentScreenOffset * scaleFactor;
		if (screenProgress < 0) {
			screenProgress = - screenProgress;
		}
		
		if (screenProgress > 1) {
			screenProgress = 1;
		}
		
		if (mScroller.isScrollAtEnd()) { //in scroll to end case, start a interpolator to make the start transform slow
			screenProgress = accelerateInterpolator.getInterpolation(screenProgress);
		}
		
		int cellWidth = container.getCellWidth();
		int cellHeight = container.getCellHeight();
		int paddingLeft = container.getPaddingLeft();
		int paddingTop = container.getPaddingTop();
		
		// Cells are placed by their top-left corner, so half a cell is taken off the center to
		// land the cell's middle on it.
		float targetX = mCenterX - 0.5f * cellWidth;
		float targetY = mCenterY - 0.5f * cellHeight;
		
		canvas.translate(-container.getWidth() * screen, 0);
		
		//start draw
		int gridY = paddingTop;
		 
		for (int i = 0; i < cellRowCount; ++i) {
			if (start >= end) {
				break;
			}
			
			int gridX = paddingLeft;
			
			for(int j = 0; j < cellColCount; ++j) {
				if (start >= end) {
					break;
				}
				
				float currentX = interpolate(gridX, targetX, screenProgress);
				float currentY = interpolate(gridY, targetY, screenProgress);
				
				canvas.save();
				// drawScreenCell draws the cell at its own grid position, so the canvas is moved
				// only by the difference between the current and grid positions.
				canvas.translate(currentX - gridX, currentY - gridY);
				container.drawScreenCell(canvas, screen, start);
				gridX += cellWidth;
				canvas.restore();
				
				++start;
			}
			
			gridY += cellHeight;
		}
		
	}

	@Override
	public void onSizeChanged(int width, int height) {
		super.onSizeChanged(width, height);
		// Sets the progress scale so the gather is complete once the scroll offset reaches half of
		// this width.
		scaleFactor = 2.0f/width;
	}

}

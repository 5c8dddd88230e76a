/*
 * Draws one grid page during a scroll by shrinking whole columns of cells in place, one column
 * after another. onSizeChanged caches the inverse screen width, which onDrawScreen uses to turn
 * the pixel offset into a fraction of a screen. Each column gets a progress value from 0 to 2 in
 * size; only columns below 1 are drawn, each scaled by 1 minus that value.
 */
package com.go.gl.scroller.effector.gridscreeneffector;

import com.go.gl.graphics.GLCanvas;

public class ZoomEffector extends MGridScreenEffector {
	public float inverseScreenWidth;

	@Override
	public void onDrawScreen(GLCanvas canvas, int screen, int offset) {
		final GridScreenContainer container = mContainer;
		final int row = container.getCellRow();
		int col = container.getCellCol();
		final int side = row * col;
		final int index = side * screen;
		final int count = Math.min(container.getCellCount(), index + side);

		final int cellW = container.getCellWidth();
		final int cellH = container.getCellHeight();

		final float halfCellW = cellW * 0.5f;
		final float halfCellH = cellH * 0.5f;

		final int scrollX = container.getWidth() * screen;

		int curCol = index;

		float percent = offset * inverseScreenWidth;
		// At the end of the scroll col is cut to the cells that remain and percent stays unscaled;
		// otherwise percent is multiplied by col, so with 4 columns a quarter screen gives 1.
		if (mScroller.isScrollAtEnd()) {
			col = Math.min(col, count - curCol);
		} else {
			percent *= col;
		}

		canvas.translate(-offset, 0);

		{
			canvas.translate(-scrollX, 0);
			if (mVerticalSlide) {
				float max = 1.0f;
				float angleX = inverseScreenWidth * Math.abs(mScroller.getCurrentScreenOffset()) * 2;
				rorateX(canvas, getAngleX(Math.min(angleX, max)), mCenterY);
			}
		}

		for (int i = 0; i < col; ++i, ++curCol) {
			if (curCol >= count) {
				break;
			}
			// For a positive percent, column i gets clamp(percent - i, 0, 1) times 2, and for a
			// negative one the columns count from the right. With percent 1.3, column 0 gets 2 and
			// is skipped, column 1 gets 0.6 (scale 0.4) and column 2 gets 0.
			float angleY = percent > 0 ? Math.max(0, Math.min(percent - i, 1)) * 2 : Math.max(-1, Math.min(col - 1 - i + percent, 0)) * 2;
			if (!(0.0f <= Math.abs(angleY) && Math.abs(angleY) < 1)) {
				continue;
			}
			
			float scale = 1 - Math.abs(angleY);
            // Between 0.8 and 1 the scale stays at 0.2 instead of shrinking further.
            if (Math.abs(angleY) > 0.8f && Math.abs(angleY) < 1.0f
            ) {
                scale = 0.2f;
            }

			int curIndex = curCol;
			for (int j = 0; j < row; ++j, curIndex += col) {
				if (curIndex >= count) {
					break;
				}

				canvas.save();

				float finalCenterX = scrollX + i * cellW + halfCellW;
				float finalCenterY = j * cellH + halfCellH;

				// Scales about the point (finalCenterX, -finalCenterY), so the cell shrinks toward
				// its centre.
				canvas.translate(finalCenterX, -finalCenterY, 0);
				canvas.scale(scale, scale, scale);
				canvas.translate( -finalCenterX,  finalCenterY, 0);

				container.drawScreenCell(canvas, screen, curIndex);

				canvas.restore();
			}
		}
	}
	
	@Override
	public void onSizeChanged(int w, int h) {
		super.onSizeChanged(w, h);
		// Reads the width from mScroller, so the scroller must already be set.
		inverseScreenWidth = 1.0f / mScroller.getScreenWidth();
	}

}

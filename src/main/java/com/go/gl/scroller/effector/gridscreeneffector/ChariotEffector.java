/*
 * Draws one grid screen during a scroll by moving its cells from their grid slots onto a circle
 * around the center, turning each one as it goes. Once progress passes 1, the whole circle also
 * spins by up to 90 degrees. Circle slots are advanced per cell by a fixed rotation, so cells must
 * be visited in index order. onSizeChanged sets radius and delayRatio before drawing, and cells
 * whose final x falls outside the visible band are skipped.
 */
package com.go.gl.scroller.effector.gridscreeneffector;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.go.gl.graphics.GLCanvas;

public class ChariotEffector extends MGridScreenEffector {
	public static final float RADIUS_RATIO = 0.48f;
	public static final float FACTOR = 0.9269999f;
	public static final float RATIO = 2.05f;
	public static final float T_RATIO = 1.5f;

	public float radius;
	public float delayRatio;

	public static Interpolator accelerateInterpolator = new AccelerateInterpolator(FACTOR);
	public static Interpolator decelerateInterpolator = new DecelerateInterpolator(FACTOR);

	@Override
	public void onDrawScreen(GLCanvas canvas, int screen, int currentScreenOffset) {
		requestQuality(canvas, 2);
		GridScreenContainer container = mContainer;
		int cellRowCount = container.getCellRow();
		int cellColCount = container.getCellCol();
		int w = container.getWidth();

		//calculate cell start and end
		int startCell = cellRowCount * cellColCount * screen;

		int endCell = Math.min(container.getCellCount(), cellRowCount * cellColCount + startCell);
		int screenCellCount = endCell - startCell;
		// A screen with no cells returns here, which also keeps perGridAngle from dividing by
		// zero.
		if (screenCellCount <= 0) {
			return;
		}

		float screenProgress = delayRatio * currentScreenOffset;

		// The cells share the full circle, so 8 cells give -45 degrees each.
		float perGridAngle = -360f/(float)screenCellCount;
		float gridAngle;
		float sinGridAngle = (float) Math.sin(Math.toRadians(perGridAngle));
		float cosGridAngle = (float) Math.cos(Math.toRadians(perGridAngle));

		//target position of the current cell on the circle, rotated by perGridAngle for each cell
		float circleX = radius;
		float circleY = 0;

		// A lone cell goes to the center instead of a circle slot and turns a full -360 degrees.
		if (screenCellCount == 1) {
			circleX = 0;
			gridAngle = -360f;
		} else {
			// The first cell's turn target is -90, and each later cell adds perGridAngle.
			gridAngle = -90f;
		}

		float tx, ty;

		canvas.translate(mCenterX, mCenterY);

		if (mVerticalSlide) {
			// The tilt uses the scroll offset scaled by twice delayRatio, capped at 1.
			canvas.rotateAxisAngle(getAngleX(Math.min(2 * delayRatio * Math.abs(mScroller.getCurrentScreenOffset()), 1)), 1, 0, 0);
		}

		float sign, cosSign;

		boolean scrollToEnd = mScroller.isScrollAtEnd();
		if (scrollToEnd) {
			// At scroll end, progress is stretched by 1.5 so it passes 1 and the spin phase is
			// reached sooner.
			screenProgress *= T_RATIO;
		}

		// Progress past 1 spins the whole canvas by the excess. For example, 1.4 leaves 0.4, which
		// gives 36 degrees; sign and cosSign hold the sine and cosine of that spin for the
		// visibility test, and cell progress is pinned at 1.
		if (screenProgress > 1) {
			screenProgress -= 1;
			sign = (float) Math.sin(Math.PI *.5f * screenProgress);
			cosSign = (float) Math.cos(Math.PI *.5f * screenProgress);
			canvas.rotate(90 * screenProgress);
			screenProgress = 1;
		} else if (screenProgress < -1) {
			// The same as above for progress below -1: the excess is negative, so the spin goes
			// the other way.
			screenProgress += 1;
			sign = (float) Math.sin(Math.PI * .5f * screenProgress);
			cosSign = (float) Math.cos(Math.PI * .5f * screenProgress);
			canvas.rotate(90 * screenProgress);
			screenProgress = 1;
		} else {
			// With no spin, the rotation is the identity, and only the size of the progress
			// matters.
			sign = 0;
			cosSign = 1;
			if (screenProgress < 0) {
				screenProgress = -screenProgress;
			}
		}

		float factor = screenProgress;
		float angleFactor = screenProgress;
		// At scroll end, the same factor drives positions through an accelerating curve and angles
		// through a decelerating one.
		if (scrollToEnd) {
			screenProgress = accelerateInterpolator.getInterpolation(screenProgress);
			angleFactor = decelerateInterpolator.getInterpolation(factor);
		}

		//calculate cell width and height
		int cellWidth = container.getCellWidth();
		int cellHeight = container.getCellHeight();
		int paddingLeft = container.getPaddingLeft();
		int paddingTop = container.getPaddingTop();
		int halfCellWidth = cellWidth/2;
		int halfCellHeight = cellHeight/2;
		// Half the cell diagonal plus 2 px bounds a cell however it is turned. For example, a
		// 100x100 cell gives 70+2=72.
		int farthestOffset = (int) (0.5 * Math.hypot(cellWidth, cellHeight)) + 2;
		// The visible band is in center-relative coordinates, shifted by the scroll offset.
		float visibleLeft = -mCenterX - currentScreenOffset;
		float visibleRight = mCenterX - currentScreenOffset;

		// Cancels the screen's horizontal place; each cell adds w*screen back in its own
		// translate.
		canvas.translate(-w * screen, 0);

		// gridX and gridY track cell centers, not corners.
		int gridY = paddingTop + halfCellHeight;

		for (int i = 0; i < cellRowCount; i++) {
			if (startCell >= endCell) {
				break;
			}

			int gridX = paddingLeft + halfCellWidth;
			for(int j = 0; j < cellColCount; j++) {
				if (startCell >= endCell) {
					break;
				}

				float targetX = gridX - mCenterX;
				float targetY = gridY - mCenterY;

				tx = interpolate(targetX, circleX, screenProgress);
				ty = interpolate(targetY, circleY, screenProgress);

				// This is the cell's x after the whole-canvas spin and is used only to cull cells.
				float finalX = cosSign * tx - sign * ty;

				//check is visible
				if (finalX - farthestOffset < visibleRight && finalX + farthestOffset >= visibleLeft) {

					float angle = interpolate(0, gridAngle, angleFactor);

					canvas.save();
					// Moves to the current point, turns the cell there, then translates back by
					// the cell's grid center, so the cell turns about its own middle.
					canvas.translate(w * screen + tx, ty);
					canvas.rotateAxisAngle(-angle, 0, 0, 1);
					canvas.translate(-(w * screen + gridX), -gridY);
					container.drawScreenCell(canvas, screen, startCell);
					canvas.restore();
				}

				startCell++;
				gridX += cellWidth;

				// Rotates the circle point by perGridAngle for the next cell. previousY is kept
				// because circleY is overwritten before circleX needs its old value.
				float previousY = circleY;
				circleY = circleX * sinGridAngle + cosGridAngle * previousY;
				gridAngle += perGridAngle;
				circleX = cosGridAngle * circleX - sinGridAngle * previousY;
			}
			gridY += cellHeight;
		}

	}

	@Override
	public void onSizeChanged(int width, int height) {
		super.onSizeChanged(width, height);
		// The radius comes from the smaller side minus one cell height, times 0.48. delayRatio
		// 2.05/width makes progress reach 1 a little before half a width.
		radius = (Math.min(width, height) - mContainer.getCellHeight()) * RADIUS_RATIO;
		delayRatio = RATIO/width;
	}
}

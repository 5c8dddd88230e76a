/*
 * Draws one grid screen as columns set around a 3D cylinder that turns 180 degrees per screen
 * width of scroll. Columns facing away from the viewer are faded, and all columns fade out near a
 * full screen of offset. Depth testing is switched on at attach and off at detach. onSizeChanged
 * reads the cylinder's radius, arc and depth from the container, which must be a
 * GridScreen3DContainer. isCurrentScreenOnTop reports true.
 */
package com.go.gl.scroller.effector.gridscreeneffector;

import android.graphics.DrawFilter;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.scroller.ScreenScroller;

public class Cylinder2Effector extends MGridScreenEffector {
    public float radius;
    public float showSurfaceAngle;
    public float containerTransZ;
    public float inverseWidth;
    private static final int MIN_CELL_ALPHA = 64;

    @Override
    public void onAttach(GridScreenContainer container, ScreenScroller scroller) {
        super.onAttach(container, scroller);
        scroller.setDepthEnabled(true);
    }

    @Override
    public void onDetach() {
        mScroller.setDepthEnabled(false);
        super.onDetach();
    }

    @Override
    public void onDrawScreen(GLCanvas canvas, int screen, int currentScreenOffset) {
        // The draw filter is saved here and set back at the end of the draw.
        DrawFilter filter = canvas.getDrawFilter();

        requestQuality(canvas, 2);

        float offset = inverseWidth * currentScreenOffset;

        GridScreenContainer container = mContainer;
        int cellRowCount = container.getCellRow();
        int cellColCount = container.getCellCol();
        int screenCellCount = cellRowCount * cellColCount;
        int start = screenCellCount * screen;
        int end = Math.min(container.getCellCount(), start + screenCellCount);

        int cellWidth = container.getCellWidth();
        container.getCellHeight();
        int paddingLeft = container.getPaddingLeft();
        container.getPaddingTop();

        int w = container.getWidth();

        // For example, an offset of -0.25 of the width gives -45 degrees.
        float angleY = 180 * offset;
        // Each column gets an equal share of the shown arc.
        float angle = showSurfaceAngle/cellColCount;

        canvas.translate(mCenterX - currentScreenOffset, mCenterY);

        canvas.save();

        canvas.translate(0, 0, - containerTransZ);

        if (mVerticalSlide) {
            canvas.rotateEuler(getAngleX(Math.min(2 * inverseWidth * Math.abs(mScroller.getCurrentScreenOffset()), 1)), angleY, 0);
        } else {
            canvas.rotateAxisAngle(angleY, 0, 1, 0);
        }

        int alpha;
        int startTemp, endTemp, cxTemp, step;
        // A positive offset walks the columns from last to first: start moves to the last column
        // of the first row, and step and cxTemp are negated.
        if (offset > 0) {
            startTemp = cellColCount - 1;
            endTemp = -1;
            start += startTemp;
            step = -1;
            cxTemp = -cellWidth;
        } else {
            endTemp = cellColCount;
            step = 1;
            startTemp = 0;
            cxTemp = cellWidth;
        }

        float beginShowAngle = 75;
        float invisiableOffset = 180 - beginShowAngle;

        int currentDrawOffset = paddingLeft + cellWidth * startTemp;
        for (int i = startTemp; i != endTemp; i += step) {
            if (start < end) {

                //angle of this column around the cylinder, centered on the middle column
                float currentAngle = (i + 0.5f - cellColCount * 0.5f) * angle;

                float surfaceAngle = angleY + currentAngle;

                // Wraps the angle into [-180, 180) and then takes its size, so 0 faces the viewer
                // and 180 faces away.
                if (surfaceAngle < -180) {
                    surfaceAngle += 360;
                }

                if (surfaceAngle >= 180) {
                    surfaceAngle -= 360;
                }

                if (surfaceAngle < 0) {
                    surfaceAngle = -surfaceAngle;
                }

                // Past 75 degrees, alpha falls linearly from 255 to 64 at 180. For example, 127.5
                // degrees is halfway and gives about 159.
                if (surfaceAngle > beginShowAngle) {
                    float blendAlphaFactor = (surfaceAngle - beginShowAngle) / invisiableOffset;
                    alpha = (int) interpolate(0xff, MIN_CELL_ALPHA, blendAlphaFactor);
                } else {
                    alpha = 0xff;
                }

                // Once |offset| exceeds (n-1)/n, alpha is scaled by (1-|offset|)*n, reaching 0 at
                // a full screen. For example, 4 columns at offset 0.9 keep 0.4 of it.
                if (Math.abs(offset) * cellColCount > cellColCount - 1) {
                    alpha *= (1 - Math.abs(offset)) * cellColCount;
                }

                canvas.save();
                // Turns onto the column's arc, pushes out by the radius, then shifts the column so
                // its center lies on the turn axis.
                canvas.rotateAxisAngle(currentAngle, 0, 1, 0);
                canvas.translate(0, 0, radius);
                canvas.translate(-w * screen, 0);
                canvas.translate(-cellWidth * 0.5f - currentDrawOffset, -mCenterY);
                for (int j = 0, index = start; j < cellRowCount && index < end; ++j, index +=cellColCount) {
                    // Full alpha uses the plain draw, and zero alpha draws nothing.
                    if (alpha == 0xff) {
                        container.drawScreenCell(canvas, screen, index);
                    } else if (alpha > 0){
                        container.drawScreenCell(canvas, screen, index, alpha);
                    }
                }
                canvas.restore();
            }
            // start and the draw offset advance even for columns past the end, so they stay
            // matched to i.
            start+=step;
            currentDrawOffset+= cxTemp;
        }

        canvas.restore();

        canvas.setDrawFilter(filter);

    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        inverseWidth = 1f/width;
        // The cast requires the container to be a GridScreen3DContainer.
        radius = ((GridScreen3DContainer)mContainer).getRadius();
        showSurfaceAngle = ((GridScreen3DContainer)mContainer).getShowSurfaceAngle();
        containerTransZ = ((GridScreen3DContainer)mContainer).getContainerTransZ();
    }

    @Override
    public boolean isCurrentScreenOnTop() {
        return true;
    }

}

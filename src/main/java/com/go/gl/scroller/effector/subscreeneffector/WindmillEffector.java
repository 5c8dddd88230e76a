/*
 * Rotates each subscreen around a pivot placed beyond the screen edge, so that neighbouring
 * screens swing like windmill blades as they scroll. onSizeChanged places the pivot and turns the
 * angle between screens into angleStep per pixel. onDrawScreen multiplies angleStep by the screen
 * offset and, with vertical sliding on in horizontal orientation, also tilts the screen about the
 * X axis.
 */
package com.go.gl.scroller.effector.subscreeneffector;

import com.go.gl.graphics.GLCanvas;

public class WindmillEffector extends MSubScreenEffector {
    public float angleStep;
    public float currentAngle;
    public float inverseWidth;

    @Override
    public boolean onDrawScreen(GLCanvas canvas, int screenIndex, int screenOffset, boolean firstOfScreenView) {
        // An offset of one full screen turns by exactly -angle, the angle between neighbouring
        // blades.
        currentAngle = angleStep * screenOffset;
        if (mOrientation == 0) {
            canvas.translate(mScroll + mCenterX, mCenterY);
        } else {
            canvas.translate(mCenterX, mScroll + mCenterY);
        }

        if (mVerticalSlide) {
            // The scroll offset as a fraction of half the width, capped at 1.
            float offset = Math.min(inverseWidth * Math.abs(mScroller.getCurrentScreenOffset()) * 2f, 1);
            float angleX = getAngleX(offset);
            if (mOrientation == 0) {
                canvas.translate(0, -(mCenterY + mCenterY / 2f));
                canvas.rotateAxisAngle(angleX, 1, 0, 0);
                canvas.translate(0, mCenterY + mCenterY / 2f);
            }
        }

        canvas.rotate(currentAngle);
        canvas.translate(-mCenterX, -mCenterY);
        return true;
    }

    @Override
    public void onSizeChanged() {
        super.onSizeChanged();
        inverseWidth = 1f / mWidth;
        float angle;
        // move the rotation pivot outside the screen; fall back to 90 degrees when it cannot fit
        if (mOrientation == 0) {
            // The pivot lies on a circle of radius mHeight through both top corners: mCenterX 240
            // and mHeight 480 give asin 0.5, angle 60 and mCenterY about -415.7.
            angle = (float) Math.toDegrees(Math.asin(mCenterX / mHeight)) * 2f;
            if (mCenterX <= mHeight && angle <= 90) {
                mCenterY = -(float) Math.sqrt(mHeight * mHeight - mCenterX * mCenterX);
            } else {
                mCenterY = -mCenterX;
                angle = 90;
            }
        } else {
            angle = (float) Math.toDegrees(Math.asin(mCenterY / mWidth)) * 2f;
            if (mCenterY <= mWidth && angle <= 90) {
                mCenterX = mWidth + (float) Math.sqrt(mWidth * mWidth - mCenterY * mCenterY);
            } else {
                mCenterX = mWidth + mCenterY;
                angle = 90;
            }
        }
        // Negative, so positive offsets rotate the opposite way to the angle.
        angleStep = -angle / mScreenSize;
    }
}

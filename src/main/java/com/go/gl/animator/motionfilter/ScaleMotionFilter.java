/*
 * Animates x, y and optionally z scale factors and writes them into a Transformation3D, around an
 * optional pivot. Value pairs are stored in the order x, y, then z, and the x and y pivots stay as
 * a type and a value until initializeIfNeeded resolves them.
 */
package com.go.gl.animator.motionfilter;

import com.go.gl.animation.Transformation3D;
import com.go.gl.animator.FloatValuePairsAnimator;

public class ScaleMotionFilter extends FloatValuePairsAnimator implements MotionFilter {

    public int pivotXType = 0;
    public int pivotYType = 0;
    public float pivotXValue = 0.0f;
    public float pivotYValue = 0.0f;

    public float pivotX;
    public float pivotY;
    public float pivotZ;

    public ScaleMotionFilter(float fromX, float fromY, float toX, float toY) {
        setScale(fromX, fromY, toX, toY);
    }

    public ScaleMotionFilter(float fromX, float fromY, float toX, float toY, float pivotX, float pivotY) {
        pivotXType = 0;
        pivotYType = 0;
        pivotXValue = pivotX;
        pivotYValue = pivotY;

        setScale(fromX, fromY, toX, toY);
    }

    public ScaleMotionFilter(float fromX, float fromY, float toX, float toY,
            int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {

        this.pivotXValue = pivotXValue;
        this.pivotXType = pivotXType;
        this.pivotYValue = pivotYValue;
        this.pivotYType = pivotYType;

        setScale(fromX, fromY, toX, toY);
    }

    public ScaleMotionFilter() {

    }

    @Override
    public void initializeIfNeeded(int parentWidth, int parentHeight, int width, int height) {
        if (mNeedInitializeMotionFilter) {
            mNeedInitializeMotionFilter = false;

            pivotX = resolveSize(pivotXType, pivotXValue, parentWidth, width);
            pivotY = resolveSize(pivotYType, pivotYValue, parentHeight, height);
            // The y pivot is kept with its sign flipped, as in RotateMotionFilter.
            pivotY = -pivotY;
        }
    }

    @Override
    public void getTransformation(Transformation3D outTransformation) {
        float[] values = getAnimatedValue();
        float scaleZ = 1.f;
        // A third value pair exists only after the six-argument setScale; otherwise the z scale
        // stays 1.
        if (getValuePairsCount() > 2) {
            scaleZ = values[2];
        }
        // Only pivotX and pivotY decide the overload, so a nonzero pivotZ with both of them zero
        // still takes the pivotless setScale.
        if (pivotX == 0.f && pivotY == 0.f) {
            outTransformation.setScale(values[0], values[1], scaleZ);
        } else {
            outTransformation.setScale(values[0], values[1], scaleZ, pivotX, pivotY, pivotZ);
        }
    }

    public void setScale(float fromX, float fromY, float toX, float toY) {
        // Reorders the arguments into from/to pairs: setScale(1, 2, 3, 4) stores x 1 to 3 and y 2
        // to 4.
        setValues(fromX, toX, fromY, toY);
    }

    public void setScale(float fromX, float fromY, float toX, float toY, float fromZ, float toZ) {
        setValues(fromX, toX, fromY, toY, fromZ, toZ);
    }

    /**
     * This and the next constructor set only pivot data and no value pairs; setScale supplies the
     * factors.
     */
    public ScaleMotionFilter(float pivotX, float pivotY, float pivotZ) {
        this.pivotXValue = pivotX;
        this.pivotYValue = pivotY;
        this.pivotZ = pivotZ;
    }

    public ScaleMotionFilter(int pivotXType, float pivotXValue, int pivotYType, float pivotYValue, float pivotZ) {
        this.pivotXValue = pivotXValue;
        this.pivotXType = pivotXType;
        this.pivotYValue = pivotYValue;
        this.pivotYType = pivotYType;
        this.pivotZ = pivotZ;
    }
}

/*
 * Animates an x, y and optional z offset and writes it into a Transformation3D as a translation.
 * Constructors store the endpoints with their types, and initializeIfNeeded resolves x and y
 * against the parent and own sizes before loading them as value pairs. setTranslation skips that
 * resolution by forcing every type to 0 and loading the pairs at once. getTransformation then
 * reads the current pairs.
 */
package com.go.gl.animator.motionfilter;

import com.go.gl.animation.Transformation3D;
import com.go.gl.animator.FloatValuePairsAnimator;

public class TranslateMotionFilter extends FloatValuePairsAnimator implements MotionFilter {

    public int fromXType = 0;
    public int toXType = 0;
    public int fromYType = 0;
    public int toYType = 0;

    public float fromXValue = 0.0f;
    public float toXValue = 0.0f;
    public float fromYValue = 0.0f;
    public float toYValue = 0.0f;

    /**
     * z endpoints, used only when hasExtraValues is true.
     */
    public float extraValue1;
    public float extraValue2;

    /**
     * Resolved endpoints written by initializeIfNeeded, before any sign change on y.
     */
    public float fromX;
    public float toX;
    public float fromY;
    public float toY;

    public boolean hasExtraValues;

    public TranslateMotionFilter(float fromX, float toX, float fromY, float toY) {
        fromXValue = fromX;
        toXValue = toX;
        fromYValue = fromY;
        toYValue = toY;
    }

    public TranslateMotionFilter(float fromX, float toX, float fromY, float toY, float fromZ, float toZ) {
        fromXValue = fromX;
        toXValue = toX;
        fromYValue = fromY;
        toYValue = toY;
        extraValue1 = fromZ;
        extraValue2 = toZ;
        hasExtraValues = true;
    }

    public TranslateMotionFilter(int fromXType, float fromXValue, int toXType, float toXValue,
            int fromYType, float fromYValue, int toYType, float toYValue) {
        this.fromXValue = fromXValue;
        this.toXValue = toXValue;
        this.fromYValue = fromYValue;
        this.toYValue = toYValue;
        this.fromXType = fromXType;
        this.toXType = toXType;
        this.fromYType = fromYType;
        this.toYType = toYType;
    }

    public TranslateMotionFilter(int fromXType, float fromXValue, int toXType, float toXValue,
            int fromYType, float fromYValue, int toYType, float toYValue,
            float fromZ, float toZ) {
        this.fromXValue = fromXValue;
        this.toXValue = toXValue;
        // Unlike the other constructors, this one stores the y values already negated.
        this.fromYValue = -fromYValue;
        this.toYValue = -toYValue;
        this.fromXType = fromXType;
        this.toXType = toXType;
        this.fromYType = fromYType;
        this.toYType = toYType;

        extraValue1 = fromZ;
        extraValue2 = toZ;
        hasExtraValues = true;
    }

    @Override
    public void initializeIfNeeded(int parentWidth, int parentHeight, int width, int height) {
        if (mNeedInitializeMotionFilter) {
            mNeedInitializeMotionFilter = false;
            fromX = resolveSize(fromXType, fromXValue, parentWidth, width);
            toX = resolveSize(toXType, toXValue, parentWidth, width);
            fromY = resolveSize(fromYType, fromYValue, parentHeight, height);
            toY = resolveSize(toYType, toYValue, parentHeight, height);
            // Two-axis filters get their y endpoints negated as they are loaded, while three-axis
            // filters load y as resolved, so the sign of y depends on which constructor or setter
            // was used.
            if (hasExtraValues) {
                setValues(fromX, toX, fromY, toY, extraValue1, extraValue2);
            } else {
                setValues(fromX, toX, -fromY, -toY);
            }
        }
    }

    @Override
    public void getTransformation(Transformation3D outTransformation) {
        float[] values = getAnimatedValue();
        float z = 0.f;
        // Without a third pair, as in the two-axis case, z is 0.
        if (getValuePairsCount() > 2) {
            z = values[2];
        }
        outTransformation.setTranslate(values[0], values[1], z);
    }

    public void setTranslation(float fromX, float toX, float fromY, float toY) {
        fromXValue = fromX;
        toXValue = toX;
        fromYValue = fromY;
        toYValue = toY;
        fromXType = 0;
        toXType = 0;
        fromYType = 0;
        toYType = 0;
        extraValue1 = 0.0f;
        extraValue2 = 0.0f;
        hasExtraValues = false;

        // Loads the pairs at once with y negated: setTranslation(0, 100, 0, 50) gives x 0 to 100
        // and y 0 to -50.
        setValues(fromXValue, toXValue, -fromYValue, -toYValue);
    }

    public void setTranslation(float fromX, float toX, float fromY, float toY, float fromZ, float toZ) {
        fromXValue = fromX;
        toXValue = toX;
        fromYValue = fromY;
        toYValue = toY;
        fromXType = 0;
        toXType = 0;
        fromYType = 0;
        toYType = 0;
        extraValue1 = fromZ;
        extraValue2 = toZ;
        hasExtraValues = true;

        // The three-axis form loads y without negation, so the same call with z from 0 to 0 gives
        // y 0 to 50.
        setValues(fromXValue, toXValue, fromYValue, toYValue, extraValue1, extraValue2);
    }
}

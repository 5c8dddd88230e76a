/*
 * Extends an image frame with values applied before any behaviour runs. The defaults (alpha 1,
 * rotation 0, horizontal scale 1) leave the image as drawn.
 */
package a.dongfang.weather.function.background.bean;

/**
 * Static image with its initial alpha, rotation and horizontal scale. Pivot type 0 is a design
 * position, any other type a fraction of the image size.
 */
public class ImageBean extends ImageFrameBean {
    public float mInitAlpha = 1;
    public int mInitRotate;
    /**
     * Each pivot axis has its own type, so X can be a design position while Y is a fraction.
     */
    public int mInitRotatePivotXType;
    public int mInitRotatePivotYType;
    public float mInitRotatePivotX;
    public float mInitRotatePivotY;
    /**
     * There is no vertical counterpart, so an initial scale stretches the image only horizontally.
     */
    public float mInitScaleX = 1;
    /**
     * Scale pivots keep their own types and values, apart from the rotation pivot.
     */
    public int mInitScalePivotXType;
    public int mInitScalePivotYType;
    public float mInitScalePivotX;
    public float mInitScalePivotY;
    public int mAntialias;

    public float getInitAlpha() {
        return mInitAlpha;
    }

    public int getInitRotate() {
        return mInitRotate;
    }

    public int getInitRotatePivotXType() {
        return mInitRotatePivotXType;
    }

    public int getInitRotatePivotYType() {
        return mInitRotatePivotYType;
    }

    public float getInitRotatePivotX() {
        return mInitRotatePivotX;
    }

    public float getInitRotatePivotY() {
        return mInitRotatePivotY;
    }

    public float getInitScaleX() {
        return mInitScaleX;
    }

    public int getInitScalePivotXType() {
        return mInitScalePivotXType;
    }

    public int getInitScalePivotYType() {
        return mInitScalePivotYType;
    }

    public float getInitScalePivotX() {
        return mInitScalePivotX;
    }

    public float getInitScalePivotY() {
        return mInitScalePivotY;
    }

    public int getAntialias() {
        return mAntialias;
    }
}

/*
 * Scale from one factor to another on each axis. All four factors default to 1, so an unset axis
 * keeps its size through the animation.
 */
package a.dongfang.weather.function.background.bean;

/**
 * Scale (type 1). Pivot type 0 is a design position with the anchor, 1 a fraction of the view.
 */
public class ScaleBehaviorBean extends BehaviorBean {
    public float mFromXScale = 1;
    public float mToXScale = 1;
    public float mFromYScale = 1;
    public float mToYScale = 1;
    /**
     * Each of the four factors carries its own type field, and all of them default to 0.
     */
    public int mFromXScaleType;
    public int mToXScaleType;
    public int mFromYScaleType;
    public int mToYScaleType;
    /**
     * The anchor applies when the pivot is a design position (type 0); like ImageFrameBean's
     * anchor, it defaults to 1.
     */
    public int mAnchor = 1;
    /**
     * Type 1 on both axes with pivot 0.5 and 0.5 scales about the centre of the view.
     */
    public int mPivotXType;
    public int mPivotYType;
    public float mPivotX;
    public float mPivotY;

    public ScaleBehaviorBean() {
        super(1);
    }

    public float getFromXScale() {
        return mFromXScale;
    }

    public float getToXScale() {
        return mToXScale;
    }

    public float getFromYScale() {
        return mFromYScale;
    }

    public float getToYScale() {
        return mToYScale;
    }

    public int getFromXScaleType() {
        return mFromXScaleType;
    }

    public int getToXScaleType() {
        return mToXScaleType;
    }

    public int getFromYScaleType() {
        return mFromYScaleType;
    }

    public int getToYScaleType() {
        return mToYScaleType;
    }

    public int getAnchor() {
        return mAnchor;
    }

    public int getPivotXType() {
        return mPivotXType;
    }

    public int getPivotYType() {
        return mPivotYType;
    }

    public float getPivotX() {
        return mPivotX;
    }

    public float getPivotY() {
        return mPivotY;
    }
}

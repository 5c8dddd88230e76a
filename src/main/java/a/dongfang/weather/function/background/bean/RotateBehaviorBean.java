/*
 * Rotation from one angle to another, with its timing from BehaviorBean and a pivot whose two axes
 * are typed separately.
 */
package a.dongfang.weather.function.background.bean;

/**
 * Rotation (type 4). Pivot type 0 is a design position, 1 a fraction of the view.
 */
public class RotateBehaviorBean extends BehaviorBean {
    public float mFromDegrees;
    public float mToDegrees;
    /**
     * With both types 0 the pivot is a design position; with type 1, mPivotX 0.5 puts it at the
     * view's horizontal middle.
     */
    public int mPivotXType;
    public int mPivotYType;
    public float mPivotX;
    public float mPivotY;

    public RotateBehaviorBean() {
        super(4);
    }

    public float getFromDegrees() {
        return mFromDegrees;
    }

    public float getToDegrees() {
        return mToDegrees;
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

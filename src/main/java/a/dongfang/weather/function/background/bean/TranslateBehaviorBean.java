/*
 * Plain holder for a move behaviour's start and end offset on each axis, each with its own unit
 * type; the script parser fills its public fields from attributes of the same name without the m
 * prefix, so renaming a field breaks the scripts.
 */
package a.dongfang.weather.function.background.bean;

/**
 * Move (type 3). A delta of type 1 is in design units with the anchor, any other type a fraction
 * of the scene size.
 */
public class TranslateBehaviorBean extends BehaviorBean {
    public int mAnchor = 1;
    public float mFromXDelta;
    public float mToXDelta;
    public float mFromYDelta;
    public float mToYDelta;
    /**
     * Unit types default to 0, so a delta whose type attribute is absent is read as a fraction of
     * the scene size.
     */
    public int mFromXDeltaType;
    public int mToXDeltaType;
    public int mFromYDeltaType;
    public int mToYDeltaType;
    public boolean mOutScreenX;
    public boolean mOutScreenY;

    public TranslateBehaviorBean() {
        super(3);
    }

    public int getAnchor() {
        return mAnchor;
    }

    public float getFromXDelta() {
        return mFromXDelta;
    }

    public float getToXDelta() {
        return mToXDelta;
    }

    public float getFromYDelta() {
        return mFromYDelta;
    }

    public float getToYDelta() {
        return mToYDelta;
    }

    public int getFromXDeltaType() {
        return mFromXDeltaType;
    }

    public int getToXDeltaType() {
        return mToXDeltaType;
    }

    public int getFromYDeltaType() {
        return mFromYDeltaType;
    }

    public int getToYDeltaType() {
        return mToYDeltaType;
    }

    public boolean getOutScreenX() {
        return mOutScreenX;
    }

    public boolean getOutScreenY() {
        return mOutScreenY;
    }
}

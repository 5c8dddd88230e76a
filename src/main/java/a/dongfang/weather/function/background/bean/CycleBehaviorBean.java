package a.dongfang.weather.function.background.bean;

/**
 * Endless scroll of a strip (type 7). Direction 1 left, 2 right, 3 up, 4 down; the initial offset
 * is in design units.
 */
public class CycleBehaviorBean extends BehaviorBean {
    public float mInitOffsetX;
    public float mInitOffsetY;
    public int mDirection = 1;

    public CycleBehaviorBean() {
        super(7);
    }

    public float getInitOffsetX() {
        return mInitOffsetX;
    }

    public float getInitOffsetY() {
        return mInitOffsetY;
    }

    public int getDirection() {
        return mDirection;
    }
}

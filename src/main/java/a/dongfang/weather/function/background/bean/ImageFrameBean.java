package a.dongfang.weather.function.background.bean;

/**
 * One image of a script. Type 1 is a static image (an ImageBean), type 0 a scrolling strip.
 * Width and height are design units, 0 meaning the bitmap's own size. X and Y are design units
 * with the anchor when their type is 1, otherwise fractions of the panel size.
 */
public class ImageFrameBean {
    public int mType;
    public String mSrc;
    public int mWidth;
    public int mHeight;
    public int mAnchor = 1;
    public float mX;
    public float mY;
    public int mXType;
    public int mYType;
    public SetBehaviorBean mSetBehaviorBean = new SetBehaviorBean();

    public int getType() {
        return mType;
    }

    public String getSrc() {
        return mSrc;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getAnchor() {
        return mAnchor;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getmXType() {
        return mXType;
    }

    public int getmYType() {
        return mYType;
    }

    public SetBehaviorBean getSetBehaviorBean() {
        return mSetBehaviorBean;
    }
}
